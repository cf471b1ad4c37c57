/*
 * Switches the global theme to the opposite of dark: true selects LIGHT, false selects DARK.
 */
package app.diagnostics

import app.theme.ThemeMode
import app.theme.ThemeSettings

class ThemeToggleAction(@JvmField val dark: Boolean) : () -> Unit {
    override fun invoke() {
        ThemeSettings.setMode(if (dark) ThemeMode.LIGHT else ThemeMode.DARK)
    }
}
