/*
 * Saves a daily time window and draws a switch for it. Variant 1 writes to NightScheduleStore
 * preferences and stores a Schedule in windowState. Other variants write to QuietHoursStore
 * preferences and store a QuietWindow. Both then set enabledState to false. The composable invoke
 * renders a switch whose toggle goes through SettingsUpdateLambda with code 11.
 */
package app.diagnostics

import android.content.Context
import androidx.compose.runtime.Composable
import app.chat.QuietWindow
import app.chat.QuietHoursStore
import app.chat.NightScheduleStore
import app.chat.Schedule
import app.chat.ui.SettingsUpdateLambda
import app.core.PaneComposables
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.RowScope as ButtonScope

class TimeWindowSettings(
    private val context: Context,
    private val windowState: MutableState<Any?>,
    private val enabledState: MutableState<Any?>,
    private val variant: Int = 0
) {

    /**
     * This entry point takes enabled first, while saveTimeWindow takes it last, so the arguments
     * are reordered here.
     */
    operator fun invoke(enabled: Boolean, startMinutes: Int, endMinutes: Int) {
        saveTimeWindow(startMinutes, endMinutes, enabled)
    }

    fun saveTimeWindow(startMinutes: Int, endMinutes: Int, enabled: Boolean) {
        when (variant) {
            1 -> {
                val it = Schedule(enabled, startMinutes, endMinutes)
                // Both branches write the same three keys (enabled, start_min, end_min) and differ
                // only in the preferences store and the stored value type.
                NightScheduleStore.INSTANCE.getPrefs(context).edit().putBoolean("enabled", enabled).putInt(
                    "start_min",
                    startMinutes,
                ).putInt("end_min", endMinutes).apply()
                windowState.value = it
                // After each save, enabledState is reset to false, whichever store was written.
                enabledState.value = false
            }

            else -> {
                val it = QuietWindow(enabled, startMinutes, endMinutes)
                QuietHoursStore.INSTANCE.getPrefs(context).edit().putBoolean("enabled", enabled).putInt(
                    "start_min",
                    startMinutes,
                ).putInt("end_min", endMinutes).apply()
                windowState.value = it
                enabledState.value = false
            }
        }
    }

    /** Row content: a switch showing the boolean held in [windowState]. */
    @Composable
    operator fun invoke(scope: ButtonScope) {
        // windowState must hold a Boolean when this row is drawn, or the cast throws.
        val checked = windowState.value as Boolean
        PaneComposables.switchToggle(
            checked,
            SettingsUpdateLambda(context, enabledState, windowState, 11),
        )
    }
}
