@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class, androidx.compose.runtime.InternalComposeApi::class)

package app.pairing

import app.compose.ProgressIndicator
import app.compose.Texts
import app.core.ErrorMessage
import app.core.PairingScreens
import app.core.InfoMessage
import app.core.ReceivingProgress
import app.core.composeWith
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer as ComposerImpl
import androidx.compose.runtime.State
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import app.calls.j9_2 as Strings
import app.compose.AppColors
import androidx.compose.ui.Alignment
import k1.q_2 as BoxLayout
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Updater
import app.core.ComposeHelpers
import com.bratenor.messenger.foss.R
import kotlin.jvm.internal.Lambda
import pairing.ComposeListOwner
import pairing.PairChunkSentEvent
import pairing.PairDoneEvent
import pairing.PairRestored as PairJoinDone
import pairing.TransferProgress as PairReceiveProgress
import pairing.PairConnecting as PairingConnecting
import pairing.PairState.Failed as PairingFailed
import pairing.PairState.Idle as PairingIdle
import pairing.PairState as PairingState

/**
 * One class serves several composable bodies, and id picks which one runs. state.value must hold
 * the type that body casts to: PairingState for 0 and 1, SessionState for 2 to 5, SignerType for
 * 6, Boolean for 7, and WalletUiState for any other id. A mismatch fails with ClassCastException
 * during composition.
 */
class WalletScreenLambda(
    val state: State<*>,
    val id: Int
) : Lambda<Any?>(3),
    Function3<Any?, Any?, Any?, Any?> {

    /**
     * All three arguments arrive untyped. scope must match id: PaddingValues for 0 and 1,
     * CardScope for 5 and 6, and ButtonScope for everything else. changed must be a Number. The
     * result is always Unit.
     */
    override fun invoke(
        scope: Any?,
        composer: Any?,
        changed: Any?
    ): Any? {

        val composerArg = composer as Composer

        val i = (changed as Number).toInt()

        when (id) {

            0, 1 -> invokePairingState(scope as PaddingValues, composerArg, i)

        }

        return Unit
    }

    /**
     * Fills a centered box with content for the current PairingState. Id 0 renders the hosting
     * side (QR, send progress, close or back), and any other id renders the joining side (camera
     * hint, receive progress, done or error).
     */
    fun invokePairingState(
        padding: PaddingValues,
        composer: Composer,
        changed: Int
    ) {

        val idle = PairingIdle

        val center = Alignment.Center

        when (id) {

            0 -> {

                // Marks the padding as changed unless the caller already did.
                val dirty =
                    if ((changed and 0xe) == 0) {
                        // This step applies only when bits 0x2 to 0x8 are all clear. It then adds
                        // 4 when the composer reports padding as different from last time, or 2
                        // when it is the same.
                        changed or (if ((composer as ComposerImpl).changed(padding)) 4 else 2)
                    } else {
                        changed
                    }

                // Skipping requires bits 0x02 and 0x10 set and bits 0x01, 0x08 and 0x40 clear. For
                // example, with changed = 0x10 and the same padding, dirty is 0x12 and can skip.
                // With new padding, dirty is 0x14, and 0x14 and 0x5b gives 0x10, so it recomposes.
                if ((dirty and 0x5b) == 18) {

                    val skippingComposer = composer as ComposerImpl

                    if (skippingComposer.skipping) {

                        skippingComposer.skipToGroupEnd()

                        return
                    }
                }

                val modifier = androidx.compose.foundation.layout.a_2.o(
                    androidx.compose.foundation.layout.a_2.n(
                        androidx.compose.foundation.layout.d_2.c,
                        padding
                    ),
                    24f
                )

                val measurePolicy = BoxLayout.e(center, false)

                val composerImpl = composer as ComposerImpl

                val keyHash = composerImpl.compoundKeyHash

                val localMap = composerImpl.currentCompositionLocalMap

                val materialized = composer.materialize(modifier)

                val factory = ComposeUiNode.Constructor

                if (composerImpl.applier !is Applier<*>) {

                    ComposeHelpers.invalidApplier()
                }

                composerImpl.startReusableNode()

                if (composerImpl.inserting) {

                    composerImpl.createNode(factory)

                } else {

                    composerImpl.useNode()
                }

                Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)

                Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)

                val setKeyHash = ComposeUiNode.SetCompositeKeyHash

                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {

                    composerImpl.updateRememberedValue(keyHash)
                    composerImpl.apply(keyHash, setKeyHash)
                }

                Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)

                // Idle is matched by equality before the type checks. Any state not listed below
                // falls through to the spinner in the last branch.
                val value = state.value as PairingState

                if (value == idle) {

                    // Each branch opens a replace group with its own key and closes it with
                    // end(false) before the outer end(true). Moving to a different state then
                    // replaces the group's contents instead of reusing the previous branch's
                    // slots.
                    composerImpl.startReplaceGroup(1376244979)

                    ProgressIndicator.circular(0f, 0, 0, 29, AppColors.accent(composer), 0L, composer, null)

                    composerImpl.endReplaceGroup()

                } else if (value is ComposeListOwner) {

                    composerImpl.startReplaceGroup(1376245069)

                    PairingScreens.showHostPairingQr(value, composer, 8)

                    composerImpl.endReplaceGroup()

                } else if (value is PairChunkSentEvent) {

                    composerImpl.startReplaceGroup(1376245132)

                    PairingScreens.showSendProgress(value.done, value.total, 0, composer)

                    composerImpl.endReplaceGroup()

                } else if (value is PairDoneEvent) {

                    composerImpl.startReplaceGroup(1376245217)

                    // The text is built from peerName at each composition, so the close button
                    // always shows the current peer.
                    PairingScreens.showCloseButton(
                        0,
                        composer,
                        Strings.y(R.string.pair_host_done, arrayOf<Any?>(value.peerName), composer)
                    )

                    composerImpl.endReplaceGroup()

                } else if (value is PairingFailed) {

                    composerImpl.startReplaceGroup(1376245325)

                    PairingScreens.showBackButton(0, composer, value.message)

                    composerImpl.endReplaceGroup()

                } else {

                    composerImpl.startReplaceGroup(1376245371)

                    ProgressIndicator.circular(0f, 0, 0, 29, AppColors.accent(composer), 0L, composer, null)

                    composerImpl.endReplaceGroup()
                }

                composerImpl.endNode()

                return
            }

            else -> {

                // The same dirty-flag and skip rules apply as for id 0: bits 0x02 and 0x10 set,
                // and 0x01, 0x08 and 0x40 clear.
                val dirty =
                    if ((changed and 0xe) == 0) {
                        changed or (if ((composer as ComposerImpl).changed(padding)) 4 else 2)
                    } else {
                        changed
                    }

                if ((dirty and 0x5b) == 18) {

                    val skippingComposer = composer as ComposerImpl

                    if (skippingComposer.skipping) {

                        skippingComposer.skipToGroupEnd()

                        return
                    }
                }

                val modifier = androidx.compose.foundation.layout.a_2.o(
                    androidx.compose.foundation.layout.a_2.n(
                        androidx.compose.foundation.layout.d_2.c,
                        padding
                    ),
                    24f
                )

                val measurePolicy = BoxLayout.e(center, false)

                val composerImpl = composer as ComposerImpl

                val keyHash = composerImpl.compoundKeyHash

                val localMap = composerImpl.currentCompositionLocalMap

                val materialized = composer.materialize(modifier)

                val factory = ComposeUiNode.Constructor

                if (composerImpl.applier !is Applier<*>) {

                    ComposeHelpers.invalidApplier()
                }

                composerImpl.startReusableNode()

                if (composerImpl.inserting) {

                    composerImpl.createNode(factory)

                } else {

                    composerImpl.useNode()
                }

                Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)

                Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)

                val setKeyHash = ComposeUiNode.SetCompositeKeyHash

                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {

                    composerImpl.updateRememberedValue(keyHash)
                    composerImpl.apply(keyHash, setKeyHash)
                }

                Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)

                val value = state.value as PairingState

                // On the joining side, idle shows a camera hint instead of a spinner, and
                // PairingConnecting is compared by equality like idle.
                if (value == idle) {

                    composerImpl.startReplaceGroup(-1812343948)

                    Texts.text(
                        Strings.x(R.string.pair_joiner_open_camera, composer), null,
                        AppColors.textTertiary(composer), ComposeHelpers.sp(14).packedValue, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058
                    )

                    composerImpl.endReplaceGroup()

                } else if (value == PairingConnecting) {

                    composerImpl.startReplaceGroup(-1812343801)

                    ProgressIndicator.circular(0f, 0, 0, 29, AppColors.accent(composer), 0L, composer, null)

                    composerImpl.endReplaceGroup()

                } else if (value is PairReceiveProgress) {

                    composerImpl.startReplaceGroup(-1812343707)

                    composeWith(composer, 0) { ReceivingProgress(value.done, value.total) }

                    composerImpl.endReplaceGroup()

                } else if (value is PairJoinDone) {

                    composerImpl.startReplaceGroup(-1812343616)

                    val args = arrayOfNulls<Any>(2)

                    // Format arguments are positional, so swapping these two entries swaps the
                    // peer name and code in the shown text.
                    args[0] = value.peer.name

                    args[1] = value.peer.code

                    val text = Strings.y(R.string.pair_joiner_done, args, composer)
                    composeWith(composer, 0) { InfoMessage(text) }

                    composerImpl.endReplaceGroup()

                } else if (value is PairingFailed) {

                    composerImpl.startReplaceGroup(-1812343477)

                    composeWith(composer, 0) { ErrorMessage(value.message) }

                    composerImpl.endReplaceGroup()

                } else {

                    composerImpl.startReplaceGroup(-1812343431)

                    ProgressIndicator.circular(0f, 0, 0, 29, AppColors.accent(composer), 0L, composer, null)

                    composerImpl.endReplaceGroup()
                }

                // The inner replace group must already be closed before this call, or the node's
                // children would not line up with the group structure.
                composerImpl.endNode()

                return
            }
        }
    }

}
