/*
 * Wraps a receiver object and an integer tag in a two-argument composable lambda that the Compose
 * runtime can call again. Each call goes through render, which picks one of twenty-one content
 * functions by tag, or a final fallback. It casts the receiver to the type that function expects
 * and passes the composer plus flags derived from the stored changedFlags. Only the text branch
 * reads the incoming changed argument; every other branch ignores it and uses the stored flags.
 * The three fields are set at construction, so one instance always renders the same content.
 */
package app.deadman2

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.call.ActiveCall
import app.call.ActiveGroupCall
import app.call.CallEventPayload
import app.call.EndedCall
import app.call.GroupParticipant
import app.call.IncomingCall
import app.call.IncomingRingingCall
import app.call.OutgoingRingingCall
import app.call.Ringing
import app.call.renderActiveCall
import app.call.renderEndedCall
import app.call.renderIncomingCall
import app.call.renderOutgoingCall
import app.compose.ScaffoldSlot
import app.compose.Text
import app.compose.anim.AnimatedSection
import app.compose.sections.AnimatedSectionRenderer
import app.stats.CallScreens
import app.storage.StoragePickerDialog
import app.ui.callbacks.ComposableSlot
import app.ui.callbacks.ComposableStateHost
import app.ui.dialogs.DialogContent
import app.ui.dialogs.DialogPane
import app.ui.state.ComposeStateHolder
import app.widgets.ContentWidget
import app.core.ComposeHelpers
import app.core.PairingScreens
import app.chat4.ComposeItemHost
import app.diagnostics.AboutScreens
import app.diagnostics.OssLib
import app.dao.resolveText
import kotlin.jvm.internal.Lambda
import pairing.ComposeListOwner

/**
 * Composable restart lambda shared by several screens; [tag] selects which
 * content is re-invoked with [receiver] and [changedFlags].
 */
class ComposableLambdaWrapper(
    @JvmField val receiver: Any,
    @JvmField val changedFlags: Int,
    @JvmField val tag: Int,
) : Lambda<Unit>(arity = 2), (Composer, Int) -> Unit {
    /**
     * Entry point used when the wrapper is called as a (Composer, Int) -> Unit; it only forwards
     * both arguments to render.
     */
    override fun invoke(composer: Composer, changed: Int) {
        render(composer, changed)
    }

    /**
     * If the receiver's runtime type does not match the cast for its tag, a ClassCastException is
     * thrown, so the tag and the receiver must be chosen together when the wrapper is built.
     */
    fun render(composer: Composer, changed: Int) {
        when (tag) {
            // Every delegating branch sets the lowest bit of the stored flags before
            // updateChangedFlags adjusts them; for example, stored flags of 4 become 5 first.
            0 -> (receiver as ContentSlotHolder).render(composer, updateChangedFlags(changedFlags or 1))
            1 -> ComposableStateHost.bindStateHolder(
                receiver as ComposeStateHolder,
                composer,
                updateChangedFlags(changedFlags or 1)
            )

            2 -> (receiver as ComposableSlot).render(composer, updateChangedFlags(changedFlags or 1))
            3 -> (receiver as ScaffoldSlot).render(composer, updateChangedFlags(changedFlags or 1))
            4 -> (receiver as ContentWidget).render(composer, updateChangedFlags(changedFlags or 1))
            5 -> (receiver as DialogContent).render(composer, updateChangedFlags(changedFlags or 1))
            6 -> (receiver as DialogPane).render(composer, updateChangedFlags(changedFlags or 1))
            7 -> AnimatedSectionRenderer.renderSection(receiver as AnimatedSection, composer, updateChangedFlags(changedFlags or 1))
            8 -> renderActiveCall(receiver as ActiveCall, composer, updateChangedFlags(changedFlags or 1))
            9 -> renderEndedCall(receiver as EndedCall, composer, updateChangedFlags(changedFlags or 1))
            10 -> renderIncomingCall(receiver as IncomingRingingCall, composer, updateChangedFlags(changedFlags or 1))
            11 -> renderOutgoingCall(receiver as OutgoingRingingCall, composer, updateChangedFlags(changedFlags or 1))
            12 -> CallScreens.GroupCallContent(receiver as ActiveGroupCall, composer, updateChangedFlags(changedFlags or 1))
            13 -> CallScreens.IncomingGroupCallContent(receiver as IncomingCall, composer, updateChangedFlags(changedFlags or 1))
            14 -> CallScreens.ParticipantTile(receiver as GroupParticipant, composer, updateChangedFlags(changedFlags or 1))
            15 -> CallScreens.OutgoingGroupCallContent(receiver as Ringing, composer, updateChangedFlags(changedFlags or 1))
            16 -> StoragePickerDialog(
                receiver as (String?) -> Unit,
                composer,
                updateChangedFlags(changedFlags or 1)
            )

            // In this branch changedFlags is not used as a flag set but as the value handed to
            // resolveText with the Context receiver, so skipping is decided from the live changed
            // argument instead.
            17 -> {
                // Nothing changed and recomposition may be skipped.
                if ((changed and 0xb) == 2 && composer.skipping) {
                    // With changed 2, 2 and 0xb is 2, so a skipping composer jumps to the group
                    // end; with changed 3 the masked value is 3 and the text is drawn again.
                    composer.skipToGroupEnd()
                    return
                }
                // The mask marks every parameter except text as defaulted.
                Text(
                    text = resolveText(changedFlags, receiver as Context),
                    modifier = null,
                    color = 0L,
                    fontSize = 0L,
                    fontStyle = null,
                    fontWeight = null,
                    fontFamily = null,
                    letterSpacing = 0L,
                    textDecoration = null,
                    textAlign = null,
                    lineHeight = 0L,
                    overflow = 0,
                    softWrap = false,
                    maxLines = 0,
                    minLines = 0,
                    onTextLayout = null,
                    style = null,
                    composer = composer,
                    changed = 0,
                    changed1 = 0,
                    defaults = 131070
                )
            }

            18 -> ComposeItemHost.render(receiver as CallEventPayload, composer, updateChangedFlags(changedFlags or 1))
            19 -> PairingScreens.showHostPairingQr(
                receiver as ComposeListOwner,
                composer,
                updateChangedFlags(changedFlags or 1)
            )

            // Any tag above 20 or below 0 falls to the final branch, which treats the receiver
            // itself as a composable lambda and renders it through themedContent.
            20 -> AboutScreens.ossLibraryItem(receiver as OssLib, composer, updateChangedFlags(changedFlags or 1))
            else -> ComposeHelpers.themedContent(receiver as (Composer, Int) -> Unit, composer, updateChangedFlags(changedFlags or 1))
        }
    }
}
