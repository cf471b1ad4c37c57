package app.session

import androidx.compose.runtime.Composable
import app.diagnostics.DiagnosticsRow
import app.ui.SettingsDivider

/** The diagnostics screen's session rows: username and address, [none] where one is missing. */
class SessionRowsContent(private val username: String, private val address: String, private val none: String, private val kind: Int) {
    @Composable
    fun Content() {
        DiagnosticsRow("username", username.ifBlank { none })
        SettingsDivider()
        DiagnosticsRow("address", address.ifBlank { none })
    }
}
