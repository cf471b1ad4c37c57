/*
 * Chooses one of four buttons by variant, all driven by the caller's onDismiss and a shared
 * Boolean state. Variant 0 and any value other than 0, 1 or 2 wrap onDismiss in a
 * StateResetThenAction. Variants 1 and 2 call onDismiss directly and are enabled only while the
 * state holds false. Reading the state during composition makes these buttons recompose when it
 * changes.
 */
package app.contacts

import app.chat4.StateResetThenAction
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import dialogs.DialogButtonContent
import sheets.SheetButtonContent

internal class ContactSheetContent(
    private val onDismiss: () -> Unit,
    private val enabledState: MutableState<Boolean>,
    private val variant: Int
) {
    @Composable
    fun Content() {
        when (variant) {
            0 -> {
                // The wrapper is keyed on onDismiss, so it is rebuilt only when a new callback
                // arrives, not on every recomposition.
                val onClick = remember(onDismiss) { StateResetThenAction(onDismiss, enabledState, 12) }
                IconButton(
                    onClick = onClick,
                    content = a2.s_2(enabledState, 25) as @Composable () -> Unit
                )
            }

            // Disabled while the state is set
            1 -> TextButton(
                onClick = onDismiss,
                enabled = !enabledState.value,
                content = ContactsButtonContent.confirm
            )

            // Same behaviour as variant 1, but with the shared dialog button content.
            2 -> TextButton(
                onClick = onDismiss,
                enabled = !enabledState.value,
                content = DialogButtonContent.confirm
            )

            else -> {
                val onClick = remember(onDismiss) { StateResetThenAction(onDismiss, enabledState, 15) }
                TextButton(onClick = onClick, content = SheetButtonContent.action)
            }
        }
    }
}
