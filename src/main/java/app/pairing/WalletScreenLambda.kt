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

// The wallet kinds of WalletScreenLambda (ids 2 to 7: button labels and signer cards), kept apart from
// the class (WalletScreenLambdaPairing.kt) so that its pairing kinds (0 host, 1 joiner) compile. Nothing creates these kinds.

fun WalletScreenLambda.invokeWalletKinds(scope: Any?, composerArg: Composer, i: Int) {
        when (id) {
            2, 3, 4, 7 -> invokeButtonLabel(
                scope as ButtonScope,
                composerArg,
                i
            )

            5, 6 -> invokeCard(scope as CardScope, composerArg, i)

            else -> invokeButtonLabel(
                scope as ButtonScope,
                composerArg,
                i
            )
        }
}

class WalletScreenLambdaWalletKinds(val state: State<*>, val id: Int) {
    /**
     * Draws a padded column of texts inside a card. Id 5 shows the pending-maturity notice from
     * SessionState, and any other id shows the active signer kind from SignerType.
     */
    fun invokeCard(
        scope: CardScope,
        composer: Composer,
        changed: Int
    ) {

        val start = Alignments.start

        val emptyModifier = BaseModifier.empty

        when (id) {

            5 -> {

                // Skipping is allowed only when bit 0x10 is set and bits 0x01 and 0x40 are clear.
                // For example, changed = 0x10 can skip, while 0x11 or 0x50 always recompose.
                if ((changed and 0x51) == 16) {

                    val skippingComposer = composer as ComposerImpl

                    if (skippingComposer.isSkipping()) {

                        skippingComposer.skipToGroupEnd()

                        return
                    }
                }

                val modifier = androidx.compose.foundation.layout.a_2.o(emptyModifier, 12f)

                val measurePolicy = ColumnLayout.measurePolicy(Arrangements.top, start, composer, 0)

                val composerImpl = composer as ComposerImpl

                val keyHash = composerImpl.compoundKeyHash

                val localMap = composerImpl.currentCompositionLocalMap()

                val materialized = ModifierMaterializer.materialize(composer, modifier)

                val factory = NodeUpdaters.nodeFactory

                if (composerImpl.applier !is Applier) {

                    ComposeHelpers.invalidApplier()
                }

                // Emits the column node and applies its measure policy, locals, key hash and modifier.
                composerImpl.startReusableNode()

                // The first composition creates the node from the factory, and later passes reuse
                // the existing node. The setters below run in both cases, so a changed policy,
                // locals set or modifier reaches the reused node.
                if (composerImpl.inserting) {

                    composerImpl.createNode(factory)

                } else {

                    composerImpl.useNode()
                }

                NodeUpdates.set(composer, measurePolicy, NodeUpdaters.setMeasurePolicy)

                NodeUpdates.set(composer, localMap, NodeUpdaters.setCompositionLocals)

                val setKeyHash = NodeUpdaters.setCompositeKeyHash

                // The key hash is written only on insert or when it differs from the remembered
                // value, so a recomposition with an unchanged key skips the write.
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {

                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }

                NodeUpdates.set(composer, materialized, NodeUpdaters.setModifier)

                val title = Strings.string(
                    R.string.guardian_maturity_pending_title,
                    composer
                )

                val titleColor = AppColors.textPrimary(composer)

                val weight = TextWeight.strong

                val typographyLocal = TypographyLocals.localTypography

                val typographyComposer = composer as ComposerImpl

                Texts.text(
                    title, null, titleColor, 0L, null, weight, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (typographyComposer.consume(typographyLocal) as AppTypography).titleStyle,
                    composer, 196608, 0, 65498
                )

                androidx.compose.foundation.layout.a_2.d(
                    androidx.compose.foundation.layout.d_2.g(emptyModifier, 4f),
                    composer
                )

                // The body formats pendingUntil through Formats.formatTime on every pass that is
                // not skipped, so a new deadline in the state changes the text.
                Texts.text(
                    Strings.formattedString(
                        R.string.guardian_maturity_pending_body,
                        arrayOf<Any?>(Formats.formatTime((state.value as SessionState).pendingUntil)),
                        composer
                    ),
                    null, AppColors.textSecondary(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false,
                    0, 0, null,
                    (typographyComposer.consume(typographyLocal) as AppTypography).bodyStyle,
                    composer, 0, 0, 65530
                )

                // This closes the node opened by startReusableNode. It must come after both texts
                // and the spacer so they are placed inside this column.
                composerImpl.end(true)

                return
            }

            else -> {

                if ((changed and 0x51) == 16) {

                    val skippingComposer = composer as ComposerImpl

                    if (skippingComposer.isSkipping()) {

                        skippingComposer.skipToGroupEnd()

                        return
                    }
                }

                val modifier = androidx.compose.foundation.layout.a_2.o(emptyModifier, 16f)

                val measurePolicy = ColumnLayout.measurePolicy(Arrangements.top, start, composer, 0)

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

                val label = Strings.string(R.string.hwallet_active_signer, composer)

                val labelColor = AppColors.textTertiary(composer)

                val typographyLocal = TypographyLocals.localTypography

                Texts.text(
                    label, null, labelColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    ((composer as ComposerImpl).consume(typographyLocal) as AppTypography).labelStyle,
                    composer, 0, 0, 65530
                )

                androidx.compose.foundation.layout.a_2.d(
                    androidx.compose.foundation.layout.d_2.g(emptyModifier, 4f),
                    composer
                )

                // Only ordinals 0 and 1 map to a label. A SignerType with any further constant
                // throws NoWhenBranchMatchedException here instead of showing an empty line.
                val ordinal = (state.value as SignerType).ordinal

                val signerLabel: Int

                if (ordinal != 0) {

                    if (ordinal != 1) {

                        throw NoWhenBranchMatchedException()
                    }

                    signerLabel = R.string.hwallet_ledger

                } else {

                    signerLabel = R.string.hwallet_mnemonic
                }

                Texts.text(
                    Strings.string(signerLabel, composer), null, AppColors.textSecondary(composer), 0L, null,
                    TextWeight.strong, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 196608, 0, 131034
                )

                composerImpl.end(true)

                return
            }
        }
    }

// The host kind (id 0) of WalletScreenLambda.invokePairingState, kept apart from the class so that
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

    /**
     * Draws the content of a button: a spinner while the related flag is true, and a text label
     * otherwise. The two are never shown together. Ids 2, 3, 4 and 7 each have a branch, and every
     * other id draws the revoke label.
     */
    fun invokeButtonLabel(
        scope: ButtonScope,
        composer: Composer,
        changed: Int
    ) {

        val emptyModifier = BaseModifier.empty

        when (id) {

            2 -> {

                if ((changed and 0x51) == 16) {

                    val skippingComposer = composer as ComposerImpl

                    if (skippingComposer.isSkipping()) {

                        skippingComposer.skipToGroupEnd()

                        return
                    }
                }

                // The spinner replaces the label for as long as checkingStatus stays true, and the
                // label returns on the next composition after it clears.
                if ((state.value as SessionState).checkingStatus) {

                    val composerImpl = composer as ComposerImpl

                    composerImpl.startReplaceGroup(380530330)

                    ProgressIndicator.circular(
                        2f,
                        0,
                        390,
                        24,
                        AppColors.onAccent(composerImpl),
                        0L,
                        composerImpl,
                        androidx.compose.foundation.layout.d_2.o(emptyModifier, 18f)
                    )

                    composerImpl.end(false)

                } else {

                    val composerImpl = composer as ComposerImpl

                    composerImpl.startReplaceGroup(380530453)

                    Texts.text(
                        "Check recovery status", null, AppColors.onAccent(composerImpl), 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 6, 0, 131066
                    )

                    composerImpl.end(false)
                }

                return
            }

            3 -> {

                if ((changed and 0x51) == 16) {

                    val skippingComposer = composer as ComposerImpl

                    if (skippingComposer.isSkipping()) {

                        skippingComposer.skipToGroupEnd()

                        return
                    }
                }

                // Ids 3 and 4 both key off submitting, so one submit in progress turns both
                // buttons into spinners.
                if ((state.value as SessionState).submitting) {

                    val composerImpl = composer as ComposerImpl

                    composerImpl.startReplaceGroup(380532344)

                    ProgressIndicator.circular(
                        2f,
                        0,
                        390,
                        24,
                        AppColors.onAccent(composerImpl),
                        0L,
                        composerImpl,
                        androidx.compose.foundation.layout.d_2.o(emptyModifier, 18f)
                    )

                    composerImpl.end(false)

                } else {

                    val composerImpl = composer as ComposerImpl

                    composerImpl.startReplaceGroup(380532471)

                    Texts.text(
                        "Claim this account", null, AppColors.onAccent(composerImpl), 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 6, 0, 131066
                    )

                    composerImpl.end(false)
                }

                return
            }

            4 -> {

                if ((changed and 0x51) == 16) {

                    val skippingComposer = composer as ComposerImpl

                    if (skippingComposer.isSkipping()) {

                        skippingComposer.skipToGroupEnd()

                        return
                    }
                }

                if ((state.value as SessionState).submitting) {

                    val composerImpl = composer as ComposerImpl

                    composerImpl.startReplaceGroup(-360790196)

                    ProgressIndicator.circular(
                        2f,
                        0,
                        390,
                        24,
                        AppColors.onAccent(composerImpl),
                        0L,
                        composerImpl,
                        androidx.compose.foundation.layout.d_2.o(emptyModifier, 22f)
                    )

                    composerImpl.end(false)

                } else {

                    val composerImpl = composer as ComposerImpl

                    composerImpl.startReplaceGroup(-360790073)

                    Texts.text(
                        Strings.string(R.string.guardian_save, composerImpl), null,
                        AppColors.onAccent(composerImpl), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composerImpl, 0, 0, 131066
                    )

                    composerImpl.end(false)
                }

                return
            }

            7 -> {

                if ((changed and 0x51) == 16) {

                    val skippingComposer = composer as ComposerImpl

                    if (skippingComposer.isSkipping()) {

                        skippingComposer.skipToGroupEnd()

                        return
                    }
                }

                // state.value must be a non-null Boolean here. A null or any other type fails the
                // cast.
                if (state.value as Boolean) {

                    val composerImpl = composer as ComposerImpl

                    composerImpl.startReplaceGroup(-122124169)

                    ProgressIndicator.circular(
                        2f,
                        0,
                        390,
                        24,
                        AppColors.onAccent(composerImpl),
                        0L,
                        composerImpl,
                        androidx.compose.foundation.layout.d_2.o(emptyModifier, 22f)
                    )

                    composerImpl.end(false)

                } else {

                    val composerImpl = composer as ComposerImpl

                    composerImpl.startReplaceGroup(-122124038)

                    Texts.text(
                        Strings.string(R.string.hwallet_pair, composerImpl), null,
                        AppColors.onAccent(composerImpl), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composerImpl, 0, 0, 131066
                    )

                    composerImpl.end(false)
                }

                return
            }

            else -> {

                if ((changed and 0x51) == 16) {

                    val skippingComposer = composer as ComposerImpl

                    if (skippingComposer.isSkipping()) {

                        skippingComposer.skipToGroupEnd()

                        return
                    }
                }

                val sharedMap = WalletScreenKt.sharedMap

                // This branch is reached for id 8 and any other unknown id, so such ids require
                // state.value to be a WalletUiState.
                if ((state.value as WalletUiState).revokePending) {

                    val composerImpl = composer as ComposerImpl

                    composerImpl.startReplaceGroup(1376326224)

                    ProgressIndicator.circular(
                        2f,
                        0,
                        390,
                        24,
                        AppColors.onAccent(composerImpl),
                        0L,
                        composerImpl,
                        androidx.compose.foundation.layout.d_2.o(emptyModifier, 18f)
                    )

                    composerImpl.end(false)

                } else {

                    val composerImpl = composer as ComposerImpl

                    composerImpl.startReplaceGroup(1376326375)

                    Texts.text(
                        Strings.string(R.string.wallet_revoke, composerImpl), null,
                        AppColors.onAccent(composerImpl), ComposeHelpers.sp(14), null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composerImpl, 3072, 0, 131058
                    )

                    composerImpl.end(false)
                }

                return
            }
        }
    }
}
