/*
 * Draws the inner content of three helper-screen buttons inside a caller's row: scan, OK and
 * share. Each preset instance selects its content by index. render() needs the RowScope of the
 * button it fills. Scan is tinted with the accent color, while OK and share use the on-accent
 * color.
 */
package app.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bratenor.messenger.foss.R
import theme.accentColor
import theme.onAccentColor

class HelpIcons private constructor(private val index: Int) {
    @Composable
    fun render(scope: RowScope) {
        with(scope) {
            when (index) {
                // Scan content is an 18 dp icon with a null content description, so the label next
                // to it is the only text exposed to accessibility. A 6 dp gap separates the icon
                // from the label.
                0 -> {
                    val scan = Icons.Filled.QrCodeScanner
                    Icon(
                        scan,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = accentColor(),
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        stringResource(R.string.helper_scan),
                        color = accentColor(),
                    )
                }
                // OK is a text label only, with no icon.
                1 -> Text(
                    stringResource(R.string.common_ok),
                    color = onAccentColor(),
                )
                else -> {
                    // Index 2, and any other index, ends up here: the share icon and label in the
                    // same 18 dp / 6 dp layout as scan, but tinted on-accent.
                    val share = Icons.Filled.Share
                    Icon(
                        share,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = onAccentColor(),
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        stringResource(R.string.helper_friend_share),
                        color = onAccentColor(),
                    )
                }
            }
        }
    }

    companion object {
        val scanButton = HelpIcons(0)
        val okButton = HelpIcons(1)
        val shareButton = HelpIcons(2)
    }
}
