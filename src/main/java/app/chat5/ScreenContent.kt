/*
 * Composable content with three variants chosen by variant. Variant 0 shows a status indicator, a
 * layout call with d_2.s(modifier, 6), and a u0_2.e button whose click runs a StateAction over
 * state and remaining. Variant 1 calls n8_2.b while state is true; otherwise it shows a label
 * chosen by remaining. Any other variant emits a column of storage rows (database, attachments,
 * voice, whisper, other) sized from a StorageBreakdown held in state. Each variant first tests its
 * changed flags and calls V() instead of drawing when they match and G() returns true. state
 * carries a Boolean for variant 1 and a StorageBreakdown or null for the storage list, so its type
 * must match the variant.
 */
package app.chat5

import app.compose.n8_2
import app.compose.qb_2
import androidx.compose.foundation.layout.VerticalAlignElement
import androidx.compose.runtime.MutableState
import app.actions.StateAction
import app.chat.StorageBreakdown
import app.compose.StateActions
import app.diagnostics.SettingsEntryFactory
import app.chat.ui.ConnectionComposables
import app.theme.ThemeColors
import app.core.ChatMediaUi
import app.widgets.StateIconContent
import com.bratenor.messenger.foss.R
import app.effects.s_2
import app.effects.y1
import i7.u0_2
import app.ui4.c1_2
import app.calls.j9_2
import y9.ta_2
import y9.va_2
import z9.ah_2

class ScreenContent(
    private val state: MutableState<Any?>,
    private val remaining: MutableState<Any?>,
    private val variant: Int,
) : (Any?, Any?, Any?) -> Unit {
    /**
     * Only invoke calls this, for variants 0 and 1. The else branch here is variant 1's.
     */
    private fun renderContent(scope: c1_2, composer: f2.o_2, changed: Int) {
        val modifier = r2.o_2.b
        val changedSlot = 4
        when (variant) {
            0 -> {
                // When changed has none of the 0xe bits, a flag for scope is or'd in: 4 if
                // composer.h(scope) returns true, otherwise 2. The skip test below then uses the
                // combined flags.
                val flags = if ((changed and 0xe) == 0) {
                    changed or (if (!(composer as s_2).h(scope)) 2 else changedSlot)
                } else {
                    changed
                }
                // Skip when the inputs are unchanged and the composer allows skipping.
                if ((flags and 0x5b) == 18) {
                    val composerImpl = composer as s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                ConnectionComposables.StatusIndicator(VerticalAlignElement(), composer, 0, 0)
                androidx.compose.foundation.layout.a_2.d(
                    androidx.compose.foundation.layout.d_2.s(modifier, 6),
                    composer,
                )
                val composerImpl = composer as s_2
                // The value read by Q() is reused unless it equals the marker f2.n_2.a. Only then
                // is a StateAction with code 14 built and passed to l0, so later passes read that
                // same instance back.
                composerImpl.c0(1559959481)
                var cached: Any? = composerImpl.Q()
                if (cached == f2.n_2.a) {
                    cached = StateAction(state, remaining, 14)
                    composerImpl.l0(cached)
                }
                val onClick = cached as () -> Unit
                composerImpl.s(false)
                // The button's content is a composable lambda from n2.c_2.b that wraps
                // StateIconContent(state, 19).
                u0_2.e(
                    onClick,
                    null,
                    false,
                    null,
                    null,
                    n2.c_2.b(composer, -817266003, StateIconContent(state, 19)),
                    composer,
                    196614,
                    30,
                )
            }

            else -> {
                // Same test as the storage list: V() is called and nothing drawn only when
                // (changed and 0x51) == 16 and G() returns true.
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // state must hold a Boolean here; the cast fails on null or any other type.
                if (state.value as Boolean) {
                    val composerImpl = composer as s_2
                    composerImpl.c0(-1176841270)
                    n8_2.b(
                        2, 0, 390, 24, ThemeColors.contentColor(composerImpl), 0L, composerImpl,
                        androidx.compose.foundation.layout.d_2.o(modifier, 18),
                    )
                    composerImpl.s(false)
                } else {
                    val composerImpl = composer as s_2
                    composerImpl.c0(-1176841004)
                    // remaining must hold a Number. For example, 3 selects deadman_next, while 4
                    // or more selects deadman_finish.
                    qb_2.b(
                        j9_2.x(
                            if ((remaining.value as Number).toInt() < 4) R.string.deadman_next
                            else R.string.deadman_finish,
                            composerImpl,
                        ),
                        null, ThemeColors.contentColor(composerImpl), 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composerImpl, 0, 0, 131066,
                    )
                    composerImpl.s(false)
                }
            }
        }
    }

    /**
     * Variants 0 and 1 delegate to renderContent, and every other value draws the storage list
     * inline.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?) {
        when (variant) {
            0 -> renderContent(receiver as c1_2, composerArg as f2.o_2, (changedArg as Number).toInt())
            1 -> renderContent(receiver as c1_2, composerArg as f2.o_2, (changedArg as Number).toInt())
            else -> {
                val composer = composerArg as f2.o_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                val modifier = r2.o_2.b
                // The measure policy, the local map and the materialized modifier computed here
                // are the values written into the node below.
                val measurePolicy = k1.x_2.a(k1.k_2.c, r2.b_2.m, composer, 0)
                val composerImpl = composer as s_2
                val compoundKeyHash = composerImpl.P
                val localMap: y1 = composerImpl.o()
                val materialized = ka.b_2.o(composer, modifier)
                val nodeFactory: p3.j_2 = p3.k_2.b
                // When the composer's a_4 is not an f2.f_2, ta_2.s() is called and a
                // NullPointerException is thrown.
                if (composerImpl.a_4 !is f2.f_2) {
                    ta_2.s()
                    throw NullPointerException()
                }
                // Emit the column node, reusing it when it already exists.
                composerImpl.f0()
                if (composerImpl.O) {
                    composerImpl.n(nodeFactory)
                } else {
                    composerImpl.o0()
                }
                // Each value goes in with its own setter from p3.k_2. The key hash is written only
                // when O is true or Q() differs from compoundKeyHash.
                ah_2.k(composer, measurePolicy, p3.k_2.f)
                ah_2.k(composer, localMap, p3.k_2.e)
                val setKeyHash: p3.i_2 = p3.k_2.g
                if (composerImpl.O || composerImpl.Q() != compoundKeyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(compoundKeyHash, composerImpl, compoundKeyHash, setKeyHash)
                }
                ah_2.k(composer, materialized, p3.k_2.d)

                val databaseLabel = j9_2.x(R.string.settings_storage_database, composer)
                // state may hold null, and then every size in the list falls back to 0.
                val databaseEntry = state.value as StorageBreakdown?
                ChatMediaUi.StorageRow(
                    databaseLabel,
                    databaseEntry?.database ?: 0L,
                    false,
                    SettingsEntryFactory.databaseAction,
                    composer,
                    3456,
                )
                ChatMediaUi.RowDivider(composer, 0)

                val attachmentsLabel = j9_2.x(R.string.settings_storage_attachments, composer)
                val attachmentsEntry = state.value as StorageBreakdown?
                val attachmentsSize = attachmentsEntry?.attachments ?: 0L
                composerImpl.c0(1544112926)
                val cachedAttachments = composerImpl.Q()
                val empty: va_2 = f2.n_2.a
                // rememberStateAction runs only when the slot read by Q() holds the empty marker.
                // Codes 13, 14 and 15 distinguish the attachments, voice and whisper actions, all
                // over remaining.
                val onAttachments = (
                    if (cachedAttachments == empty) StateActions.rememberStateAction(remaining, 13, composerImpl)
                    else cachedAttachments
                    ) as () -> Unit
                composerImpl.s(false)
                ChatMediaUi.StorageRow(attachmentsLabel, attachmentsSize, true, onAttachments, composer, 3456)
                ChatMediaUi.RowDivider(composer, 0)

                val voiceLabel = j9_2.x(R.string.settings_storage_voice, composer)
                val voiceEntry = state.value as StorageBreakdown?
                val voiceSize = voiceEntry?.voice ?: 0L
                composerImpl.c0(1544113251)
                val cachedVoice = composerImpl.Q()
                val onVoice = (
                    if (cachedVoice == empty) StateActions.rememberStateAction(remaining, 14, composerImpl)
                    else cachedVoice
                    ) as () -> Unit
                composerImpl.s(false)
                ChatMediaUi.StorageRow(voiceLabel, voiceSize, true, onVoice, composer, 3456)
                ChatMediaUi.RowDivider(composer, 0)

                val whisperLabel = j9_2.x(R.string.settings_storage_whisper, composer)
                val whisperEntry = state.value as StorageBreakdown?
                val whisperSize = whisperEntry?.whisper ?: 0L
                composerImpl.c0(1544113579)
                val cachedWhisper = composerImpl.Q()
                val onWhisper = (
                    if (cachedWhisper == empty) StateActions.rememberStateAction(remaining, 15, composerImpl)
                    else cachedWhisper
                    ) as () -> Unit
                composerImpl.s(false)
                ChatMediaUi.StorageRow(whisperLabel, whisperSize, true, onWhisper, composer, 3456)
                ChatMediaUi.RowDivider(composer, 0)

                val otherLabel = j9_2.x(R.string.settings_storage_other, composer)
                // The other row is the last one and has no divider after it.
                val otherEntry = state.value as StorageBreakdown?
                ChatMediaUi.StorageRow(
                    otherLabel,
                    otherEntry?.other ?: 0L,
                    false,
                    SettingsEntryFactory.otherAction,
                    composer,
                    3456,
                )
                composerImpl.s(true)
            }
        }
    }
}
