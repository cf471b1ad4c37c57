/*
 * Composable button label picked by an integer: 0, as in SAVE, shows "Save" in the save colour,
 * and any other value, such as CANCEL's 1, shows "Cancel" in the cancel colour.
 */
package app.messages

import androidx.compose.runtime.Composable
import app.compose.Text
import app.ui.cancelColor
import app.ui.saveColor
import androidx.compose.foundation.layout.RowScope as ButtonScope

class ButtonLabelLambda(private val switchingField: Int) {
    @Composable
    operator fun invoke(buttonScope: ButtonScope) {
        when (switchingField) {
            0 -> Text("Save", color = saveColor())
            else -> Text("Cancel", color = cancelColor())
        }
    }

    companion object {
        val SAVE = ButtonLabelLambda(0)
        val CANCEL = ButtonLabelLambda(1)
    }
}
