/*
 * Handles the enable switch. Turning it off clears both flags and disables HelperUsage at once.
 * Turning it on sets infoState and launches EnableInfoCoroutine in scope to run the eligibility
 * check.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences

import f2.n1_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.volunteer.HelperUsage

class EnableToggleHandler(
    private val context: Context,
    private val scope: CoroutineScope,
    private val enabledState: n1_2<Boolean>,
    private val checkedState: n1_2<Boolean>,
    private val infoState: n1_2<Boolean>,
    private val preferences: SharedPreferences,
    private val resultState: n1_2<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        if (!enabled) {
            enabledState.value = false
            checkedState.value = false
            HelperUsage.setEnabled(context, false)
            return
        }
        infoState.value = true
        scope.launch {
            // The states fill different slots here. infoState goes into the coroutine's
            // enabledState slot, so it drops back to false once the check ends. This handler's
            // enabledState fills infoShownState, so it becomes true only for an eligible user.
            EnableInfoCoroutine(
                context,
                preferences,
                infoState,
                checkedState,
                enabledState,
                resultState,
            ).run(this)
        }
    }
}
