/*
 * Chooses one of three util3 dialogs by kind: 0 gives AddressPicker, 1 gives PickerDialog, and any
 * other value gives ActionDialog. Each receives onFirst and onSecond in that order.
 */
package app.deadman

import androidx.compose.runtime.Composable
import app.util3.ActionDialog
import app.util3.AddressPicker
import app.util3.PickerDialog

class RecoveryScreenContent(
    private val onFirst: () -> Unit,
    private val onSecond: () -> Unit,
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> AddressPicker(onFirst, onSecond)
            1 -> PickerDialog(onFirst, onSecond)
            else -> ActionDialog(onFirst, onSecond)
        }
    }
}
