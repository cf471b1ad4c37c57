/*
 * Renders the label of a bot dialog button, chosen by the integer variant given at construction,
 * and the companion holds one shared instance per variant. Variants 1 and 3 color their text with
 * the on-accent color, while 0, 2 and any other value show the platform cancel string.
 */
package app.bots

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.compose.AppColors.onAccent as buttonTextColor
import com.bratenor.messenger.foss.R

// Button content for bot card/dialog actions.
class BotButtonContent(private val variant: Int) {

    @Composable
    fun RowScope.renderContent() {
        when (variant) {
            0 -> Text(stringResource(android.R.string.cancel))

            1 -> Text(stringResource(R.string.bots_token_saved), color = buttonTextColor())

            2 -> Text(stringResource(android.R.string.cancel))

            3 -> Text(stringResource(R.string.bots_revoke), color = buttonTextColor())

            else -> Text(stringResource(android.R.string.cancel))
        }
    }

    companion object {
        val CancelTextButton = BotButtonContent(0)
        val SavedButton = BotButtonContent(1)
        val CancelTextButton2 = BotButtonContent(2)
        val RevokeButton = BotButtonContent(3)
        /**
         * Variant 4 has no branch of its own and falls through to the else case.
         */
        val CancelTextButton3 = BotButtonContent(4)
    }
}
