/*
 * Renders one of four fixed pieces of the helper info screen: the title, the back icon, the info
 * heading or the info body. The piece is chosen by an integer index that only the companion's
 * preset instances set. Callers place each preset's render() where that piece belongs. The title
 * and icon use the accent color, and the body paragraphs use the secondary text color.
 */
package app.settings

import app.compose.zc_2
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import c4.l_2
import com.bratenor.messenger.foss.R
import theme.accentColor
import theme.secondaryTextColor
import app.core.dc_2

/**
 * The constructor is private, so the only indexes created are 0 to 3 from the companion presets;
 * any other value would fall through to the body branch.
 */
class HelpContent private constructor(private val index: Int) {

    @Composable
    fun render() {
        when (index) {
            0 -> Text(
                stringResource(R.string.helper_title),
                color = accentColor(),
                fontWeight = l_2.e,
            )
            1 -> Icon(
                dc_2.a(),
                contentDescription = stringResource(R.string.common_back),
                tint = accentColor(),
            )
            2 -> Text(
                stringResource(R.string.helper_info_title),
            )
            else -> {
                // Index 3 lands here: the three body paragraphs, stacked with 10 dp gaps and
                // sharing one text style read from the current composition.
                Column {
                    Text(
                        stringResource(R.string.helper_info_body_1),
                        color = secondaryTextColor(),
                        style = zc_2.a.current.k,
                    )
                    Spacer(Modifier.height(10.dp))
                    Text(
                        stringResource(R.string.helper_info_body_battery),
                        color = secondaryTextColor(),
                        style = zc_2.a.current.k,
                    )
                    Spacer(Modifier.height(10.dp))
                    Text(
                        stringResource(R.string.helper_info_body_privacy),
                        color = secondaryTextColor(),
                        style = zc_2.a.current.k,
                    )
                }
            }
        }
    }

    /**
     * These presets hold nothing but an index, and render() reads resources and theme colors at
     * composition time, so one instance can be reused on any screen.
     */
    companion object {
        val titleBar = HelpContent(0)
        val backBar = HelpContent(1)
        val infoBar = HelpContent(2)
        val infoBody = HelpContent(3)
    }
}
