/*
 * Renders the archived-chats entry of a lazy chat list as one row (icon, spacer, count label) with
 * a thin divider after it. Tapping the row calls toggleShowArchived on the view model, so whether
 * archived chats are shown is tracked by the view model, not by this class.
 */
package app.chat5

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat3.ChatListViewModel
import app.ui.composables.onSurface
import app.ui.composables.onSurfaceVariant
import app.ui.composables.outline
import com.bratenor.messenger.foss.R

// Clickable row showing how many chats are archived, followed by a divider.
class ArchivedChatsItem(
    private val viewModel: ChatListViewModel,
    private val archivedCount: Int,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        // clickable comes before padding in the chain, so the whole row, including its 16 dp and
        // 12 dp margins, responds to taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { viewModel.toggleShowArchived() }
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null content description keeps accessibility services from announcing the icon
            // separately from the label.
            Icon(
                Icons.Filled.Inbox,
                contentDescription = null,
                tint = onSurfaceVariant(),
            )
            Spacer(Modifier.width(14.dp))
            // archivedCount is the format argument of the string resource, so a count of 3 is
            // substituted into that text.
            Text(stringResource(R.string.chatlist_archived, archivedCount), color = onSurface())
        }
        // Emitted after the Row, so it is drawn under the row within the same list item.
        HorizontalDivider(thickness = 0.5.dp, color = outline())
    }
}
