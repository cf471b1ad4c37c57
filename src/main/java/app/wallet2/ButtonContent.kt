/*
 * Draws the label inside a wallet button, chosen by kind. Kind 0 is the add-token confirm text.
 * Any other kind is the body of the send button. Both read pending flags from the shared
 * WalletUiState, so the button shows progress while a background task runs.
 */
package app.wallet2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.accentColor
import app.theme.onAccentColor
import app.chat3.WalletUiState
import com.bratenor.messenger.foss.R

internal class ButtonContent(
    private val kind: Int,
    private val token: WalletUiState
) {
    @Composable
    fun content(scope: RowScope) {
        when (kind) {
            // While addTokenPending is set, the label shrinks to an ellipsis in place of the
            // localized add text.
            0 -> Text(
                text = if (token.addTokenPending) "…" else stringResource(R.string.wallet_add),
                color = accentColor(),
            )

            else -> if (token.sendPending) {
                CircularProgressIndicator(
                    modifier = Modifier.size(22.dp),
                    color = onAccentColor(),
                    strokeWidth = 2.dp,
                )
            } else {
                Text(
                    text = stringResource(R.string.wallet_send_sign),
                    color = onAccentColor(),
                )
            }
        }
    }
}
