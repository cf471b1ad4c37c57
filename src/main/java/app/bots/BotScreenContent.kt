/*
 * Emits a single text or icon for the bot screens, selected by the integer variant given at
 * construction. The companion object keeps one shared instance for each variant from 0 to 18. Most
 * texts come from string resources, two are fixed literals, and the icons take their tints from
 * the app color palette.
 */
package app.bots

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compose.AppColors.danger as iconColor
import app.compose.AppColors.textSecondary as iconTint
import app.compose.AppColors.textPrimary as textColor
import app.compose.AppColors.warning as warningTint
import com.bratenor.messenger.foss.R
import app.core.dc_2

// Texts and icons shown on the bots screens, picked by variant.
class BotScreenContent(private val variant: Int) {

    @Composable
    fun renderContent() {
        // Any variant outside 0 to 17, including EditScreen's 18, reaches the else branch and
        // shows the edit icon with its own content description.
        when (variant) {
            0 -> Text(stringResource(R.string.bots_title), color = textColor(), fontWeight = FontWeight.SemiBold)

            // Icons given a content description string are read out by accessibility services,
            // while the icons at 5, 13, 15 and 16 pass null and are treated as decorative.
            1 -> Icon(
                Icons.Filled.Delete,
                stringResource(R.string.bots_revoke),
                Modifier.size(20.dp),
                iconColor()
            )

            // Variants 2 and 11 render the same about label.
            2 -> Text(stringResource(R.string.bots_about_label))

            3 -> Text(stringResource(R.string.bots_webhook_label))

            // Variants 4 and 10 show fixed literal text rather than a resource, so neither is
            // localized.
            4 -> Text("https://example.com/nora")

            // Variants 5 and 16 show the same warning icon and differ only in tint, using the
            // warning color here and the danger color at 16.
            5 -> Icon(Icons.Filled.Warning, contentDescription = null, tint = warningTint())

            6 -> Text(stringResource(R.string.bots_token_title))

            7 -> Text(stringResource(R.string.bots_create_title), color = textColor())

            // The vector comes from dc_2.a(), and only the label and tint are set here.
            8 -> Icon(
                dc_2.a(),
                stringResource(R.string.bots_back),
                tint = textColor()
            )

            9 -> Text(stringResource(R.string.bots_username_label))

            10 -> Text("weather_bot")

            11 -> Text(stringResource(R.string.bots_about_label))

            12 -> Text(stringResource(R.string.bots_catalog_search))

            13 -> Icon(Icons.Filled.Search, contentDescription = null, tint = iconTint())

            14 -> Text(stringResource(R.string.bots_new))

            // No tint is passed, so Icon falls back to the current content color.
            15 -> Icon(Icons.Filled.Add, contentDescription = null)

            16 -> Icon(Icons.Filled.Warning, contentDescription = null, tint = iconColor())

            17 -> Text(stringResource(R.string.bots_revoke_text))

            else -> Icon(
                Icons.Filled.Edit,
                stringResource(R.string.bots_edit),
                Modifier.size(20.dp),
                iconTint()
            )
        }
    }

    companion object {
        val TitleScreen = BotScreenContent(0)
        val RevokeScreen = BotScreenContent(1)
        val AboutScreen = BotScreenContent(2)
        val WebhookScreen = BotScreenContent(3)
        val LinkScreen = BotScreenContent(4)
        val TokenScreen = BotScreenContent(5)
        val TokenTitleScreen = BotScreenContent(6)
        val CreateScreen = BotScreenContent(7)
        val BackScreen = BotScreenContent(8)
        val UsernameScreen = BotScreenContent(9)
        val WeatherScreen = BotScreenContent(10)
        val AboutLabelScreen = BotScreenContent(11)
        val CatalogSearchScreen = BotScreenContent(12)
        val SearchIconContent = BotScreenContent(13)
        val NewScreen = BotScreenContent(14)
        val AddIconContent = BotScreenContent(15)
        val KeyScreen = BotScreenContent(16)
        val RevokeTextScreen = BotScreenContent(17)
        val EditScreen = BotScreenContent(18)
    }
}
