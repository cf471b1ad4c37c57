/*
 * Picks one of four screens by variant, and each screen gets the same onAction callback and
 * content composable.
 */
package app.chat.ui

import androidx.compose.runtime.Composable
import app.core.SearchScreen
import app.core.SettingsScreen
import app.core.pickerSheet
import app.core.showPollCreator

class VariantDispatcher(
    private val onAction: () -> Unit,
    private val content: @Composable () -> Unit,
    private val changed: Int,
    private val variant: Int = 4,
) {
    @Composable
    fun renderVariant() {
        // Variants 0 and 1 both show SearchScreen. The default of 4, and any value outside 0 to 3,
        // show SettingsScreen.
        when (variant) {
            0 -> SearchScreen(onAction, content)
            1 -> SearchScreen(onAction, content)
            2 -> showPollCreator(onAction, content)
            3 -> pickerSheet(onAction, content)
            else -> SettingsScreen(onAction, content)
        }
    }
}
