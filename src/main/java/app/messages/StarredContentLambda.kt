/*
 * Composable pieces of the starred messages screen, picked by an integer: 0 is the localized
 * starred title, 1 a back arrow, 2 a star icon with 16 dp padding in the icon colour, and any
 * other value the literal "Tags" title. Each companion constant fixes one value, so callers pass a
 * ready-made instance instead of a number.
 */
package app.messages

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import app.compose.Text
import app.core.ArrowBackIcon
import androidx.compose.ui.res.stringResource
import app.ui.defaultIconColor
import app.ui.defaultTextColor
import com.bratenor.messenger.foss.R

class StarredContentLambda(private val switchingField: Int) {
    @Composable
    operator fun invoke() {
        when (switchingField) {
            0 -> Text(stringResource(R.string.starred_title), color = defaultTextColor())
            // Both icons have a null content description, so they are treated as decorative.
            1 -> Icon(imageVector = ArrowBackIcon.get(), contentDescription = null, tint = defaultTextColor())
            2 -> Icon(imageVector = Icons.Filled.Star, contentDescription = null, modifier = Modifier.padding(16.dp), tint = defaultIconColor())
            else -> Text("Tags", color = defaultTextColor())
        }
    }

    companion object {
        val STARRED_TITLE = StarredContentLambda(0)
        val BACK_ICON = StarredContentLambda(1)
        val STAR_ICON = StarredContentLambda(2)
        val TAGS_TITLE = StarredContentLambda(3)
    }
}
