package app.about

import androidx.compose.runtime.Composable
import app.diagnostics.DiagnosticsRow
import app.ui.SettingsDivider

/** The diagnostics screen's app rows: version (build) and package, labelled with the report's keys. */
class VersionRowsContent(private val version: String, private val build: Int, private val kind: Int, private val pkg: String) {
    @Composable
    fun Content() {
        DiagnosticsRow("version", "$version ($build)")
        SettingsDivider()
        DiagnosticsRow("package", pkg)
    }
}
