/*
 * Shows the settings screen for the given token, and both kind values lead to the same call.
 */
package app.wallet2

import androidx.compose.runtime.Composable
import app.token.Token

internal class SettingsComposeWrapper(
    private val kind: Int,
    private val token: Token
) {
    @Composable
    fun content() {
        when (kind) {
            0 -> showSettings(token)

            else -> showSettings(token)
        }
    }
}
