/*
 * Draws one piece of the pairing screens' chrome, chosen by kind: the confirm dialog's title, the
 * host or joiner top-bar title, or a back-arrow icon. The companion creates one shared instance
 * per kind, so callers pick a piece by name rather than by number.
 */
package app.pairing

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.theme.contentColor
import app.core.ArrowBackIcon
import com.bratenor.messenger.foss.R

/** The weight of the pairing screens' top-bar titles. */
private val titleWeight = FontWeight.SemiBold

class PairScreenContent(private val kind: Int) {

    @Composable
    fun draw() {
        when (kind) {
            // Unlike the top-bar titles, the confirm title keeps the default color and weight.
            0 -> Text(stringResource(R.string.pair_confirm_title))
            1 -> Text(
                stringResource(R.string.pair_title_host),
                color = contentColor(),
                fontWeight = titleWeight,
            )
            // Kind 2 and every kind above 3, including 4, draw the same back arrow tinted with the
            // content color.
            2 -> Icon(ArrowBackIcon.get(), contentDescription = stringResource(R.string.common_back), tint = contentColor())
            3 -> Text(
                stringResource(R.string.pair_title_joiner),
                color = contentColor(),
                fontWeight = titleWeight,
            )
            else -> Icon(ArrowBackIcon.get(), contentDescription = stringResource(R.string.common_back), tint = contentColor())
        }
    }

    companion object {

        val confirmTitle = PairScreenContent(0)
        val hostTitle = PairScreenContent(1)
        val hostBackIcon = PairScreenContent(2)
        val joinerTitle = PairScreenContent(3)
        val joinerBackIcon = PairScreenContent(4)
    }
}
