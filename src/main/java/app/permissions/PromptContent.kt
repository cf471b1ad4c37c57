/*
 * Builds a text button for a permission prompt whose click runs BatteryExemptionAction with the
 * same prefs and state, so pressing it hides the prompt and stores the matching asked flag.
 */
package app.permissions

import android.content.SharedPreferences
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class PromptContent(
    private val prefs: SharedPreferences,
    private val state: MutableState<Boolean?>,
    private val variant: Int
) {
    val content: @Composable () -> Unit = {
        when (variant) {
            0 -> TextButton(
                onClick = BatteryExemptionAction(prefs, state, 0),
                content = ButtonContentHolder.batteryPromptButton
            )

            else -> TextButton(
                onClick = BatteryExemptionAction(prefs, state, 1),
                content = ButtonContentHolder.notificationPromptButton
            )
        }
    }
}
