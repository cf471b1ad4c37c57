/*
 * Saves ThemeMode.DARK to ThemeStore when given true and ThemeMode.LIGHT when given false.
 */
package app.diagnostics

import app.theme.ThemeMode
import app.theme.ThemeStore

internal object ThemeToggleHandler : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        ThemeStore.save(
            if (value) ThemeMode.DARK else ThemeMode.LIGHT
        )
    }
}
