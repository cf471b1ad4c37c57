/*
 * Renders the wallet content of WalletScreenLambda: a dispatcher routes each id to either a button
 * label or a card, and WalletScreenLambdaWalletKinds holds the State and id those renderers read.
 * Button labels show a circular spinner while the state reports work in progress and a text label
 * otherwise, each inside its own replace group. Cards emit a column node by hand, set its measure
 * policy, locals, key hash and modifier, then add text lines. Every renderer first checks the
 * changed flags and may skip its whole group, and each group it starts is ended before it returns.
 */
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
        // Ids 2, 3, 4 and 7 go to invokeButtonLabel, and ids 5 and 6 go to invokeCard. Any id
        // outside 2 to 7 also goes to invokeButtonLabel. The scope is cast to ButtonScope or
        // CardScope by kind, so a scope of the other type throws ClassCastException.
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

/**
 * Holds one State whose value type depends on id: SessionState for ids 2, 3, 4 and 5, Boolean for
 * 7, SignerType for the other card id, and WalletUiState for the other button ids. Each renderer
 * casts state.value to its expected type, so pairing an id with the wrong kind of state throws
 * ClassCastException during composition.
 */
class WalletScreenLambdaWalletKinds(val state: State<*>, val id: Int) {
    /**
     * Emits one column node with text lines. Id 5 shows the maturity-pending title above a body
     * holding the formatted pendingUntil time. Any other id shows the active-signer caption above
     * the signer kind name.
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

                // The mask 0x51 keeps bits 0, 4 and 6, and the group may be skipped only when bit
                // 4 alone among them is set. For example, changed 16 or 18 gives 16 and is then
                // checked against isSkipping, while 17 gives 17 and 0 gives 0, and both always
                // recompose.
                if ((changed and 0x51) == 16) {

                    val skippingComposer = composer as ComposerImpl

                    if (skippingComposer.isSkipping()) {

                        // Skipping leaves the column and texts already emitted for this group in
                        // place.
                        skippingComposer.skipToGroupEnd()

                        return
                    }
                }

                // The two cards differ in this modifier only by the value passed: 12f here and 16f
                // for the signer card.
                val modifier = androidx.compose.foundation.layout.a_2.o(emptyModifier, 12f)

                // The column's measure policy comes from a top arrangement and start alignment.
                val measurePolicy = ColumnLayout.measurePolicy(Arrangements.top, start, composer, 0)

                val composerImpl = composer as ComposerImpl

                // The key hash, composition locals and materialized modifier are read before the
                // node group starts, so they reflect the enclosing position rather than the node
                // being emitted.
                val keyHash = composerImpl.compoundKeyHash

                val localMap = composerImpl.currentCompositionLocalMap()

                val materialized = ModifierMaterializer.materialize(composer, modifier)

                val factory = NodeUpdaters.nodeFactory

                if (composerImpl.applier !is Applier) {

                    ComposeHelpers.invalidApplier()
                }

                // Emits the column node and applies its measure policy, locals, key hash and modifier.
                composerImpl.startReusableNode()

                // On first composition inserting is true and the factory builds a new node; on
                // recomposition the node already at this position is reused.
                if (composerImpl.inserting) {

                    composerImpl.createNode(factory)

                } else {

                    composerImpl.useNode()
                }

                NodeUpdates.set(composer, measurePolicy, NodeUpdaters.setMeasurePolicy)

                NodeUpdates.set(composer, localMap, NodeUpdaters.setCompositionLocals)

                val setKeyHash = NodeUpdaters.setCompositeKeyHash

                // The key hash is passed on only while inserting or when the remembered value
                // differs from it. For example, recomposing at the same position with the same
                // hash remembered skips the call.
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {

                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }

                NodeUpdates.set(composer, materialized, NodeUpdaters.setModifier)

                // The title uses the primary text color, strong weight and the titleStyle consumed
                // from the typography local.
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

                // The body string has one format argument, the SessionState's pendingUntil passed
                // through Formats.formatTime. It uses the secondary color, default weight and
                // bodyStyle.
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

                // end(true) closes the node opened by startReusableNode. Every path past the skip
                // test reaches it, so the start and end stay paired.
                composerImpl.end(true)

                return
            }

            else -> {

                // This is the same skip test as in the maturity card.
                if ((changed and 0x51) == 16) {

                    val skippingComposer = composer as ComposerImpl

                    if (skippingComposer.isSkipping()) {

                        skippingComposer.skipToGroupEnd()

                        return
                    }
                }

                // From here to the modifier setter, the steps match the maturity card apart from
                // the 16f value.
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

                // The caption line uses the tertiary color and labelStyle, consumed directly from
                // this composer.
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

                // The SignerType ordinal is mapped as 0 to hwallet_mnemonic and 1 to
                // hwallet_ledger. Any further ordinal throws NoWhenBranchMatchedException, so a
                // new SignerType constant needs a branch here.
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

                // The signer kind line uses the secondary color and strong weight but passes null
                // where the other lines pass a style.
                Texts.text(
                    Strings.string(signerLabel, composer), null, AppColors.textSecondary(composer), 0L, null,
                    TextWeight.strong, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 196608, 0, 131034
                )

                // Closes the signer card's node, as in the maturity card.
                composerImpl.end(true)

                return
            }
        }
    }

    /**
     * Renders button content for ids 2, 3, 4, 7 and any other id. After the skip test, each branch
     * reads one flag from the state and shows either a circular spinner or a text label, each in a
     * replace group with its own key. These groups close with end(false) because no node is
     * started here.
     */
    fun invokeButtonLabel(
        scope: ButtonScope,
        composer: Composer,
        changed: Int
    ) {

        val emptyModifier = BaseModifier.empty

        when (id) {

            2 -> {

                // This is the same skip test as in the cards: skipping is allowed only when bit 4
                // alone is set among bits 0, 4 and 6.
                if ((changed and 0x51) == 16) {

                    val skippingComposer = composer as ComposerImpl

                    if (skippingComposer.isSkipping()) {

                        skippingComposer.skipToGroupEnd()

                        return
                    }
                }

                // Id 2 shows a spinner while the session is checking status and the literal label
                // otherwise.
                if ((state.value as SessionState).checkingStatus) {

                    val composerImpl = composer as ComposerImpl

                    // The spinner and label keys differ, so when checkingStatus flips, the
                    // composer removes one group's content and inserts the other's instead of
                    // matching them.
                    composerImpl.startReplaceGroup(380530330)

                    // The spinner and the label both use onAccent, so the color stays the same
                    // when one replaces the other. Spinner arguments are identical across branches
                    // except for the 18f or 22f passed with the modifier.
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

                    // end(false) closes the replace group only; no node ends here.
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

                // Id 3 shows a spinner while submitting and the literal claim label otherwise,
                // under keys distinct from id 2's.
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

                // Id 4 reads the same submitting flag as id 3 but passes 22f with the spinner
                // modifier and takes its label from guardian_save.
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

                // Id 7's state holds a plain Boolean: true shows the spinner and false shows the
                // hwallet_pair label.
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

                // Every remaining id reads revokePending from WalletUiState: while it is pending
                // the spinner shows, otherwise the wallet_revoke label shows.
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

                    // Only this label passes ComposeHelpers.sp(14) in the slot where the other
                    // labels pass 0L, and its flag and mask values differ from theirs.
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
