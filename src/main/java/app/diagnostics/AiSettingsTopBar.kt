/*
 * Shows the AI settings screen's top bar as a plain function object taking a Composer and a
 * changed-flags int, so it can stand where compiled code expects a composable lambda. The bar's
 * body is handed to invokeComposable together with the composer it received.
 */
package app.diagnostics

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composer
import app.compose.invokeComposable
import app.theme.surfaceColor

/** The AI settings screen's top bar: its title and a back button running [onBack]. */
class AiSettingsTopBar(private val onBack: () -> Unit) : (Composer, Int) -> Unit {
    /**
     * TopAppBar is an experimental Material 3 API, so this opt-in lets the call compile.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) {
        // The title and back icon come from SettingsScreen, and the container color follows the
        // theme's surfaceColor.
        TopAppBar(
            title = { SettingsScreen.aiSettingsScreen() },
            navigationIcon = { IconButton(onClick = onBack) { SettingsScreen.aiBackScreen() } },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = surfaceColor()),
        )
    }
}
