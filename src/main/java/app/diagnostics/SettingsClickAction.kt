/*
 * Turns one settings click into a state change or side effect, chosen by a kind fixed at
 * construction. The two states are cast to different types for each kind, so callers must pass the
 * matching pair.
 */
package app.diagnostics

import android.content.Context
import androidx.compose.runtime.MutableState
import app.chat.Settings
import app.core.BatteryOptimizationHelper
import app.core.PinLock
import app.chat.copy
import app.core.ChatUiKt.saveSettings as saveAiSettings

// kind 0 saves the edited brief, 1 clears the duress PIN or asks for a new one,
// any other kind requests the battery-optimization exemption.
internal class SettingsClickAction(
    private val context: Context,
    private val flagState: MutableState<*>,
    private val valueState: MutableState<*>,
    private val kind: Int
) : Function0<Unit> {
    /**
     * The three-argument form builds the kind 0 action, so flagState must hold Settings and
     * valueState must hold a String.
     */
    constructor(context: Context, flagState: MutableState<*>, valueState: MutableState<*>) :
        this(context, flagState, valueState, 0)

    override fun invoke() {
        when (kind) {
            0 -> {
                val provider = flagState as MutableState<Settings>
                // Saves a copy of the current settings in which only the brief is replaced by the
                // edited text.
                saveAiSettings(context, provider,
                    (provider.value as Settings).copy(userBrief = valueState.value as String)
                )
            }
            1 -> {
                val enabled = flagState as MutableState<Boolean>
                // When the flag is on, an empty PIN is stored and the flag is cleared. Otherwise
                // valueState is set to true and no PIN is written here.
                if (enabled.value as Boolean) {
                    PinLock.setDuressPin(context, "")
                    enabled.value = false
                } else {
                    (valueState as MutableState<Boolean>).value = true
                }
            }
            else -> {
                val exempt = flagState as MutableState<Boolean>
                // Does nothing once the exemption flag is set. Otherwise valueState becomes true
                // exactly when the exemption call returns false.
                if (!(exempt.value as Boolean)) {
                    (valueState as MutableState<Boolean>).value =
                        !BatteryOptimizationHelper.ensureBatteryOptimizationExempt(context)
                }
            }
        }
    }
}
