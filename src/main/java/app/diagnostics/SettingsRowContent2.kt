/*
 * Shows the core transport settings row. Its subtitle embeds the reported error when there is one
 * and otherwise falls back to a hint. The trailing switch hands the context, the app, both states
 * and the fixed kind 9 to a SettingsAction.
 */
package app.diagnostics

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.actions.SettingsAction
import app.ui.SettingsRow
import app.ui.SettingsSwitch
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.foss.R

@Composable
fun ColumnScope.SettingsRowContent(
    coreTransportError: MutableState<String?>,
    diagnosticsEnabled: MutableState<Boolean>,
    context: Context,
    app: NoraApp,
    actionState: MutableState<Boolean>
) {
    val error = coreTransportError.value
    // For example, an error of "timeout" gives the unavailable string formatted with "timeout",
    // and null gives the hint instead.
    SettingsRow(
        stringResource(R.string.diag_core_transport),
        error?.let { stringResource(R.string.diag_core_transport_unavailable, it) }
            ?: stringResource(R.string.diag_core_transport_hint)
    ) {
        // The switch only shows as on while no error is reported
        SettingsSwitch(
            diagnosticsEnabled.value && coreTransportError.value == null,
            SettingsAction(context, app, actionState, coreTransportError, diagnosticsEnabled, 9)
        )
    }
}
