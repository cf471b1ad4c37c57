/*
 * Composable body for a column of message menu entries, each emitted in a fixed order through
 * a2.u_2.b with slots from SettingsLambdas or n2.c_2.b. All the entry actions share expandedState,
 * so each action gets the same state holder. The entry actions are ChatErrorDialog,
 * PermissionRequestAction, StateResetThenAction, ResetStateAction and DeferredActionRunner. After
 * the b0.f_2.c call, two more entries follow whose content depends on selectedId and checked.
 */
package app.chat4

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import app.nav.ResetStateAction
import app.permissions.PermissionRequestAction
import app.ui.Callback
import app.ui.callbacks.DeferredActionRunner

class MessageDropdownMenuContent(
    private val onDismiss: () -> Unit,
    private val selectedId: Int?,
    private val onSelect: (Int) -> Unit,
    private val checked: Boolean,
    private val expandedState: MutableState<Any?>,
    private val context: Context,
    private val firstItem: Callback,
    private val secondItem: Callback,
    private val anchorState: MutableState<Any?>,
    private val thirdItem: Callback,
    private val fourthItem: Callback,
    private val fifthItem: Callback,
    private val flagA: MutableState<Any?>,
    private val flagB: MutableState<Any?>,
    private val flagC: MutableState<Any?>,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(column: ColumnScope, composer: Composer, changed: Int) {
        val composer = composer as ComposerImpl
        // The body is bypassed only when changed and 81 equals 16 and composer.G() returns true.
        // Example: changed 16 gives 16, which can bypass, while changed 17 gives 17 and always
        // draws.
        if ((changed and 81) != 16 ||
            !composer.G()) {
            // The first two entries build ChatErrorDialog the same way. They differ only in the
            // fourth callback and in the kind, 0 or 1.
            a2.u_2.b(SettingsLambdas.slot02,
                ChatErrorDialog(expandedState, context, firstItem, secondItem, anchorState, 0),
                null, SettingsLambdas.slot03, null, false, null, null, null, composer, 0x00000c06, 500)
            a2.u_2.b(SettingsLambdas.slot04,
                ChatErrorDialog(expandedState, context, firstItem, thirdItem, anchorState, 1),
                null, SettingsLambdas.slot05, null, false, null, null, null, composer, 0x00000c06, 500)
            // PermissionRequestAction kinds 1 and 2 bind fourthItem and fifthItem to
            // expandedState.
            a2.u_2.b(SettingsLambdas.slot06,
                PermissionRequestAction(fourthItem, expandedState, 1),
                null, SettingsLambdas.slot07, null, false, null, null, null, composer, 0x00000c06, 500)
            a2.u_2.b(SettingsLambdas.slot08,
                PermissionRequestAction(fifthItem, expandedState, 2),
                null, SettingsLambdas.slot09, null, false, null, null, null, composer, 0x00000c06, 500)
            // A new action is built only when composer.j(onDismiss) returns true or the stored
            // value is f2.n_2.a, and the new one is passed to composer.l0. Otherwise the value
            // from composer.Q() is reused. Kind 0 clears the flag in expandedState through
            // DialogFlags.setFlag before calling onDismiss.
            a2.u_2.b(SettingsLambdas.slot10, run {
                composer.c0(1406391904)
                val value = composer.j(onDismiss)
                var value1 = composer.Q()
                if (value || value1 === f2.n_2.a) {
                    value1 = StateResetThenAction(onDismiss, expandedState, 0)
                    composer.l0(value1)
                }
                composer.s(false)
                value1 as () -> Unit
            }, null, SettingsLambdas.slot11, null, false, null, null, null, composer, 0x00000c06, 500)
            // No input is checked here, so the ResetStateAction built on the first pass, tied to
            // flagA, stays in use while the stored value is not f2.n_2.a. The flagB and flagC
            // entries below follow the same pattern.
            a2.u_2.b(SettingsLambdas.slot12, run {
                composer.c0(1406392383)
                var value = composer.Q()
                if (value === f2.n_2.a) {
                    value = ResetStateAction(expandedState, flagA, 2)
                    composer.l0(value)
                }
                composer.s(false)
                value as () -> Unit
            }, null, SettingsLambdas.slot13, null, false, null, null, null, composer, 0x00000c36, 500)
            a2.u_2.b(SettingsLambdas.slot14, run {
                composer.c0(1406392939)
                var value = composer.Q()
                if (value === f2.n_2.a) {
                    value = ResetStateAction(expandedState, flagB, 3)
                    composer.l0(value)
                }
                composer.s(false)
                value as () -> Unit
            }, null, SettingsLambdas.slot15, null, false, null, null, null, composer, 0x00000c36, 500)
            b0.f_2.c(null, 0.5f, if_.b_2.b(composer), composer, 0x00000030,
                1)
            // listItemComposable is built only for a non-null selectedId and goes into the fifth
            // argument of the next entry, which gets null otherwise.
            val listItemComposable = if (selectedId != null) n2.c_2.b(composer, -327442333,
                MainComposableContent(1, selectedId)) else null
            // The three MainComposableContent instances get the same selectedId with kinds 0, 1
            // and 2. Only kind 1 is dropped when selectedId is null.
            a2.u_2.b(n2.c_2.b(composer, -29672750,
                MainComposableContent(2, selectedId)), run {
                    composer.c0(1406394081)
                    var value = composer.Q()
                    if (value === f2.n_2.a) {
                        value = ResetStateAction(expandedState, flagC, 1)
                        composer.l0(value)
                    }
                    composer.s(false)
                    value as () -> Unit
                }, null, n2.c_2.b(composer, 359552303,
                MainComposableContent(0, selectedId)), listItemComposable, false, null, null, null, composer,
                0x00000c36, 484)
            a2.u_2.b(n2.c_2.b(composer, -176601615,
                ChatLabelContent(checked, 0)), run {
                    composer.c0(1406394970)
                    // or is not short-circuiting, so both composer.j and composer.i are called on
                    // every pass. The action is rebuilt when either returns true.
                    val value = composer.j(onSelect) or composer.i(checked)
                    var value1 = composer.Q()
                    if (value || value1 === f2.n_2.a) {
                        // checked is captured as a value, so rebuilding on its change keeps
                        // DeferredActionRunner from holding an old checked.
                        value1 = DeferredActionRunner(onSelect, checked, expandedState, 5)
                        composer.l0(value1)
                    }
                    composer.s(false)
                    value1 as () -> Unit
                }, null, n2.c_2.b(composer, 212623438,
                ChatLabelContent(checked, 1)), null, false, null, null, null, composer, 0x00000c06, 500)
            // Returning here limits composer.V() to the bypass path.
            return
        }
        composer.V()
    }
}
