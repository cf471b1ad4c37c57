package app.messages

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.ActionButton
import app.compose.Text
import app.core.ArrowBackIcon
import app.core.StarredIcon
import app.calls.StringResources
import app.ui.defaultIconColor
import app.ui.defaultTextColor
import com.bratenor.messenger.foss.R

/**
 * switchingField selects which composable to draw; any value other than 0, 1 or 2 draws the "Tags"
 * title.
 */
class StarredContentLambda(private val switchingField: Int) {
    @Composable
    operator fun invoke() {
        when (switchingField) {
            0 -> Text(StringResources.stringResource(R.string.starred_title), color = defaultTextColor())
            1 -> ActionButton.Icon(imageVector = ArrowBackIcon.imageVector(), contentDescription = null, tint = defaultTextColor())
            // Unlike the back icon, the star gets 16 dp padding and the icon color rather than the
            // text color.
            2 -> ActionButton.Icon(imageVector = StarredIcon.imageVector(), contentDescription = null, modifier = Modifier.padding(16.dp), tint = defaultIconColor())
            else -> Text("Tags", color = defaultTextColor())
        }
    }

    /**
     * One shared instance per branch; TAGS_TITLE uses 3 and so takes the else branch.
     */
    companion object {
        val STARRED_TITLE = StarredContentLambda(0)
        val BACK_ICON = StarredContentLambda(1)
        val STAR_ICON = StarredContentLambda(2)
        val TAGS_TITLE = StarredContentLambda(3)
    }
}
