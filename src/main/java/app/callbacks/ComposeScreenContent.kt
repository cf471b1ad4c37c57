/*
 * Keeps two reusable composable lambdas: CALL_HISTORY_SCREEN draws the localized call-history
 * title and BACK_SCREEN draws a back-arrow icon with a localized description. Both color
 * themselves with the theme's primary text color, so they follow theme changes.
 */
package app.callbacks

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bratenor.messenger.foss.R
import theme.ThemeColors

internal object ComposeScreenContent {
    val CALL_HISTORY_SCREEN: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.call_history_title),
            color = ThemeColors.primaryText(),
            fontWeight = c4.l_2.e
        )
    }

    val BACK_SCREEN: @Composable () -> Unit = {
        Icon(
            imageVector = app.core.ArrowBackIcon.get(),
            contentDescription = stringResource(R.string.common_back),
            tint = ThemeColors.primaryText()
        )
    }
}
