/*
 * Click handler that hides a prompt by setting its state to false and records in preferences that
 * the prompt was asked.
 */
package app.permissions

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class BatteryExemptionAction(
    private val prefs: SharedPreferences,
    private val state: MutableState<Boolean?>,
    private val variant: Int
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Variant 0 sets the battery flag; every other variant sets the notification flag.
        when (variant) {
            0 -> {
                state.value = false
                prefs.edit().putBoolean("asked_battery_exemption", true).apply()
            }

            else -> {
                state.value = false
                prefs.edit().putBoolean("asked_post_notifications", true).apply()
            }
        }
    }
}
