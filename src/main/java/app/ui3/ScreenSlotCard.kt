@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui3

// Kind 9 of ScreenSlotLambda (a network's auto-download card, components.OptionsCard), moved out of the
// listed ScreenSlotLambda.kt, whose other kinds wait on classes written nowhere.

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import app.chat.MediaType as MediaKind
import app.chat.NetworkType as NetworkClass
import app.chat.Snapshot as DownloadRules
import app.compose.AppColors
import app.compose.Texts
import app.layout.ColumnLayout as ColumnPolicies
import app.layout.LayoutDefaults as Arrangements
import com.bratenor.messenger.foss.R
import java.util.Locale
import nodes.ComposeHelper as NodeUpdates
import settings.MediaRows

/**
 * A single function object whose kind selects which composable body runs. first to fourth are
 * captured values whose types depend on kind, and a kind paired with the wrong values throws
 * ClassCastException at the casts. Kinds 0 to 3 run inside invoke; the rest go to drawCardSection
 * or drawPaddedSection.
 */
class ScreenSlotLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Bodies placed inside a card column: kinds 6 to 10, and any other kind. The card receiver is
     * not used. The meaning of the four captured values changes with kind.
     */
    fun drawCardSection(card: ColumnScope, composer: Composer, changed: Int) {
        val start = Alignments.start
        val centerVertically = Alignments.centerVertically
        val modifier = BaseModifier.instance
        when (kind) {
            9 -> {
                if ((changed and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val title = first as String
                val rules = second as DownloadRules
                val network = third as NetworkClass
                val onChange = fourth as (Any?) -> Any?
                val columnPolicy = ColumnPolicies.measurePolicy(Arrangements.top, start, composer, 0)
                val impl = composer as ComposerImpl
                val keyHash = impl.compoundKeyHash
                val localMap = impl.currentLocalMap()
                val materialized = Materializer.materialize(composer, modifier)
                val nodeFactory = UiNodeSetters.nodeFactory
                if (impl.applier !is NodeApplier) {
                    ComposeSupport.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                NodeUpdates.set(composer, columnPolicy, UiNodeSetters.setMeasurePolicy)
                NodeUpdates.set(composer, localMap, UiNodeSetters.setLocalMap)
                val setKeyHash = UiNodeSetters.setKeyHash
                if (impl.inserting || impl.rememberedValue() != keyHash) {
                    app.updater.ComposeHelper.setCompositeKeyHash(keyHash, impl, keyHash, setKeyHash)
                }
                NodeUpdates.set(composer, materialized, UiNodeSetters.setModifier)
                // Locale.ROOT makes uppercasing give the same result on every device. Under a
                // Turkish default locale, "i" would otherwise become a dotted capital.
                val upperTitle = title.uppercase(Locale.ROOT)
                val labelColor = AppColors.secondaryText(composer)
                val labelSize = ComposeSupport.spInt(11)
                val semiBold = Weight.semiBold
                val edge = 16f
                Texts.text(upperTitle, androidx.compose.foundation.layout.a_2.s(modifier, edge, 12f, 0.0f, 4f, 4), labelColor, labelSize, null, semiBold, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199728, 0, 131024)
                val outline = AppColors.outline(composer)
                Dividers.horizontal(androidx.compose.foundation.layout.a_2.s(modifier, edge, 0.0f, 0.0f, 0.0f, 14), 0.5f, outline,
                        composer, 54, 0)
                // The photo, video, voice and file rows all share rules, network and onChange.
                // Separators go between rows, never after the last one.
                MediaRows.mediaRow(Strings.get(R.string.settings_media_photos, composer), rules, network, MediaKind.PHOTO, onChange, composer, 3136)
                MediaRows.separator(composer, 0)
                MediaRows.mediaRow(Strings.get(R.string.settings_media_videos, composer), rules, network, MediaKind.VIDEO, onChange, composer, 3136)
                MediaRows.separator(composer, 0)
                MediaRows.mediaRow(Strings.get(R.string.settings_media_voice, composer), rules, network, MediaKind.VOICE, onChange, composer, 3136)
                MediaRows.separator(composer, 0)
                MediaRows.mediaRow(Strings.get(R.string.settings_media_files, composer), rules, network, MediaKind.FILE, onChange, composer, 3136)
                impl.endGroup(true)
                return
            }
        }
    }

    /**
     * p1 is the receiver or scope, p2 the Composer and p3 the change flags as a Number. Kind 2
     * returns a Modifier; every other kind returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            9 -> {
                this.drawCardSection(p1 as ColumnScope, p2 as Composer, (p3 as Number).toInt())
                return Unit
            }
        }
        return Unit
    }
}
