package app.pairing

import app.chat2.SignerType
import app.chat3.SessionState
import app.chat3.WalletUiState
import app.compose.AppTypography
import app.compose.ProgressIndicator
import app.compose.Texts
import app.compose.TypographyLocals
import app.core.ChatScreensKt
import app.core.Formats
import app.core.PairingScreens
import app.effects.Applier
import app.effects.Composer
import app.effects.ComposerImpl
import app.effects.State
import app.modifier.ModifierMaterializer
import app.node.NodeUpdaters
import app.res.Strings
import app.text.TextWeight
import app.theme.AppColors
import app.ui.Alignments
import app.ui.BaseModifier
import app.ui4.Arrangements
import app.ui4.BoxLayout
import app.ui4.ButtonScope
import app.ui4.CardScope
import app.ui4.ColumnLayout
import app.ui4.PaddingValues
import app.updater.NodeUpdates
import app.core.ComposeHelpers
import app.wallet2.WalletScreenKt
import com.bratenor.messenger.foss.R
import kotlin.jvm.internal.Lambda
import pairing.ComposeListOwner
import pairing.PairChunkSentEvent
import pairing.PairDoneEvent
import pairing.PairJoinDone
import pairing.PairReceiveProgress
import pairing.PairingConnecting
import pairing.PairingFailed
import pairing.PairingIdle
import pairing.PairingState

// The host kind (id 0) of WalletScreenLambda.invokePairingState, moved out of WalletScreenLambda.kt so that
// the joiner kind (id 1, route pair_joiner) compiles; it draws through app.core.PairingScreens (left out).

fun WalletScreenLambda.invokeHostState(padding: PaddingValues, composer: Composer, changed: Int, center: Any, idle: Any) {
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

                    if (skippingComposer.isSkipping()) {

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

                val measurePolicy = BoxLayout.measurePolicy(center, false)

                val composerImpl = composer as ComposerImpl

                val keyHash = composerImpl.compoundKeyHash

                val localMap = composerImpl.currentCompositionLocalMap()

                val materialized = ModifierMaterializer.materialize(composer, modifier)

                val factory = NodeUpdaters.nodeFactory

                if (composerImpl.applier !is Applier) {

                    ComposeHelpers.invalidApplier()
                }

                composerImpl.startReusableNode()

                if (composerImpl.inserting) {

                    composerImpl.createNode(factory)

                } else {

                    composerImpl.useNode()
                }

                NodeUpdates.set(composer, measurePolicy, NodeUpdaters.setMeasurePolicy)

                NodeUpdates.set(composer, localMap, NodeUpdaters.setCompositionLocals)

                val setKeyHash = NodeUpdaters.setCompositeKeyHash

                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {

                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }

                NodeUpdates.set(composer, materialized, NodeUpdaters.setModifier)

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

                    composerImpl.end(false)

                } else if (value is ComposeListOwner) {

                    composerImpl.startReplaceGroup(1376245069)

                    PairingScreens.showHostPairingQr(value, composer, 8)

                    composerImpl.end(false)

                } else if (value is PairChunkSentEvent) {

                    composerImpl.startReplaceGroup(1376245132)

                    PairingScreens.showSendProgress(value.done, value.total, 0, composer)

                    composerImpl.end(false)

                } else if (value is PairDoneEvent) {

                    composerImpl.startReplaceGroup(1376245217)

                    // The text is built from peerName at each composition, so the close button
                    // always shows the current peer.
                    PairingScreens.showCloseButton(
                        0,
                        composer,
                        Strings.formattedString(R.string.pair_host_done, arrayOf<Any?>(value.peerName), composer)
                    )

                    composerImpl.end(false)

                } else if (value is PairingFailed) {

                    composerImpl.startReplaceGroup(1376245325)

                    PairingScreens.showBackButton(0, composer, value.message)

                    composerImpl.end(false)

                } else {

                    composerImpl.startReplaceGroup(1376245371)

                    ProgressIndicator.circular(0f, 0, 0, 29, AppColors.accent(composer), 0L, composer, null)

                    composerImpl.end(false)
                }

                composerImpl.end(true)

                return
            }
        }
}
