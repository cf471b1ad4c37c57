/*
 * Checks volunteer eligibility and then updates the shared flags. Every run sets enabledState to
 * false and checkedState to the inverse of eligibility. An eligible run also sets infoShownState,
 * enables HelperUsage, and records seen_enable_info.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences

import f2.n1_2

import kotlinx.coroutines.CoroutineScope

import app.volunteer.HelperUsage
import app.volunteer.VolunteerController

class EnableInfoCoroutine(
    private val context: Context,
    private val preferences: SharedPreferences,
    private val enabledState: n1_2<Boolean>,
    private val checkedState: n1_2<Boolean>,
    private val infoShownState: n1_2<Boolean>,
    private val seenState: n1_2<Boolean>,
) {
    suspend fun run(scope: CoroutineScope) {
        // A failed eligibility check counts as not eligible.
        val isEligible = try {
            VolunteerController.Companion.checkEligibility(context)
        } catch (failure: Throwable) {
            false
        }
        enabledState.value = false
        // checkedState ends true only when the check threw or reported not eligible.
        checkedState.value = !isEligible
        if (!isEligible) return
        infoShownState.value = true
        HelperUsage.setEnabled(context, true)
        // The stored key makes seenState turn true on the first eligible run only; later runs read
        // true and skip this block.
        if (!preferences.getBoolean("seen_enable_info", false)) {
            seenState.value = true
            preferences.edit().putBoolean("seen_enable_info", true).apply()
        }
    }
}
