/*
 * Supplies the label of a prompt button as composable row content, with the label chosen by an
 * integer variant given at construction.
 */
package app.permissions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.buttonTextColor
import com.bratenor.messenger.foss.R

class ButtonContent(private val variant: Int) {
    val content: @Composable RowScope.() -> Unit = {
        when (variant) {
            0 -> Text(stringResource(R.string.perm_allow), color = buttonTextColor())

            1 -> Text(stringResource(R.string.common_ok), color = buttonTextColor())

            2 -> Text(stringResource(R.string.perm_not_now))

            3 -> Text(stringResource(R.string.common_ok))

            4 -> Text(stringResource(R.string.perm_allow), color = buttonTextColor())

            else -> Text(stringResource(R.string.perm_not_now))
        }
    }
}
