/*
 * Draws parts of the settings screen in Compose. invoke receives a scope: kind 0 casts it to
 * ColumnScope and draws the volunteer limit card, and every other kind casts it to RowScope and
 * draws one toggle switch. Each control gets a SettingsActionLambda or RelayToggleCallback built
 * over the same state. A change is therefore written back into that state and persisted, and the
 * next recomposition reads the new value.
 */
package app.settings

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import chat.AutoDownloadPrefs
import app.chat.NetworkType
import app.chat.Settings
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.helper.VolunteerLimitPrefs
import components.OptionsCard
import app.diagnostics.RelayToggleCallback
import app.diagnostics.SettingActionHandler
import theme.mutedTextColor
import ui.HorizontalDivider
import ui.OptionsToggleCard
import ui.ToggleSwitch
import app.volunteer.HelperUsage

/**
 * The state must hold VolunteerLimitPrefs for kind 0 and a Boolean for every other kind, matching
 * the casts below.
 */
class SettingsContentLambda(
    private val state: MutableState<Any>,
    private val context: Context,
    private val kind: Int
) {

    // kinds 0-3 are card bodies, 4 is the auto-download screen, the rest are switch rows
    @Composable
    operator fun invoke(p1: Any?) {
        when (kind) {
            0 -> composeCard(p1 as ColumnScope)
            // kind 4 (the auto-download screen) stands in AutoDownloadContent.kt
            else -> {
                composeRow(p1 as RowScope)
            }
        }
    }

    @Composable
    private fun composeCard(scope: ColumnScope) {
        when (kind) {
            0 -> {
                // The first two rows drive the wifiOnly and chargingOnly fields through action
                // kinds 0 and 1.
                LimitToggleRow(
                    stringResource(R.string.helper_limit_wifi),
                    (state.value as VolunteerLimitPrefs).wifiOnly,
                    SettingsActionLambda(state, context, 0)
                )
                LimitToggleRow(
                    stringResource(R.string.helper_limit_charging),
                    (state.value as VolunteerLimitPrefs).chargingOnly,
                    SettingsActionLambda(state, context, 1)
                )
                val noCap = stringResource(R.string.helper_limit_cap_none)
                val capLabel = stringResource(R.string.helper_limit_cap)
                val cap = (state.value as VolunteerLimitPrefs).monthlyCapBytes
                // A null monthlyCapBytes shows the no-cap label; any other value is shown as a
                // formatted byte count.
                val capText = if (cap != null) HelperUsage.formatBytes(context, cap) else noCap
                // the cap options are given in MiB
                val capOptions = monthlyCapOptions.map { option ->
                    (if (option != null) HelperUsage.formatBytes(context, option * 1024 * 1024) else noCap) to option
                }
                // Each option pairs a label with the raw MiB value. For example, 100 is labelled
                // with formatBytes of 104857600 and kept as 100, and action kind 2 converts it
                // back to bytes.
                LimitOptionRow(capLabel, capText, capOptions, SettingsActionLambda(state, context, 2))
                val peopleLabel = stringResource(R.string.helper_limit_people)
                val peopleText = (state.value as VolunteerLimitPrefs).maxPeople.toString()
                val peopleOptions = maxPeopleOptions.map { it.toString() to it }
                // People options use their number as both label and value, and action kind 3 saves
                // the chosen one as maxPeople.
                LimitOptionRow(peopleLabel, peopleText, peopleOptions, SettingsActionLambda(state, context, 3))
            }
            // kinds 1-3 (the AI settings' cards) stand in AutoDownloadContent.kt
        }
    }

    @Composable
    private fun composeRow(scope: RowScope) {
        when (kind) {
            5 -> {
                // Kinds 5 and 6 wire the switch to action 14 (auto_update) and action 15
                // (show_preview).
                ToggleSwitch(state.value as Boolean, SettingsActionLambda(context, state, 14))
            }
            6 -> {
                ToggleSwitch(state.value as Boolean, SettingsActionLambda(context, state, 15))
            }
            7 -> {
                // Kind 7 hands the switch to RelayToggleCallback instead of a settings action.
                ToggleSwitch(state.value as Boolean, RelayToggleCallback(context, state))
            }
            else -> {
                // Every other row kind uses action 16, which falls through to the send-on-enter
                // preference.
                ToggleSwitch(state.value as Boolean, SettingsActionLambda(context, state, 16))
            }
        }
    }
}
