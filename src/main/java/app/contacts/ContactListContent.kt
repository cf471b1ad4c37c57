/*
 * Draws one row of a lazy list from items[index], a triple of key, optional display name and group
 * flag. The row shows the display name or the shortened key, a group badge when the flag is set,
 * the shortened key again under a real name, an add icon and a divider. Tapping anywhere on the
 * row runs a ContactSearchAction for that key, built from the constructor values.
 */
package app.contacts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat2.ChatRepository
import app.text.shortenAddress
import app.ui.AddContactIcon
import app.ui.GroupBadge
import app.ui.dividerColor
import app.ui.iconTintColor
import app.ui.primaryTextColor
import app.ui.secondaryTextColor
import kotlinx.coroutines.CoroutineScope
import com.bratenor.messenger.foss.R

internal class ContactListContent(
    private val items: List<Triple<String, String?, Boolean>>,
    private val scope: CoroutineScope,
    private val client: ChatRepository,
    private val nickname: String,
    private val username: String,
    private val avatarUrl: String,
    private val statusText: String,
    private val emptyText: String,
    private val hint: String,
    private val selectedState: MutableState<String>,
    private val pinnedState: MutableState<Any?>,
    private val blockedState: MutableState<Boolean>,
    private val favoriteState: MutableState<String?>,
    private val expandedState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // index must lie within items, or the lookup throws.
        val entry = items[index]
        val key = entry.first
        val display = entry.second
        val inGroup = entry.third
        // A null or blank display name falls back to the shortened key.
        val label = display?.takeIf { it.isNotBlank() } ?: shortenAddress(key)
        // ContactSearchAction takes its arguments by position. nickname becomes its title,
        // username its subtitle, avatarUrl its hint, statusText its placeholder, emptyText its
        // message and hint its label. selectedState, pinnedState, blockedState, favoriteState and
        // expandedState become its query, results, loading, error and focus states.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = ContactSearchAction(
                        key,
                        scope,
                        client,
                        nickname,
                        username,
                        avatarUrl,
                        statusText,
                        emptyText,
                        hint,
                        selectedState,
                        pinnedState,
                        blockedState,
                        favoriteState,
                        expandedState
                    )
                )
                .padding(horizontal = 20.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 lets the text column take the leftover width, which keeps the icon at the
            // row's end.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = label,
                        color = primaryTextColor(),
                        fontSize = 15.sp,
                    )
                    if (inGroup) {
                        Spacer(
                            modifier = Modifier.width(6.dp),
                        )
                        GroupBadge()
                    }
                }
                // The second line appears only under a real name. Without one, the label already
                // is the shortened key, so it is not repeated.
                if (display != null && display.isNotBlank()) {
                    Text(
                        text = shortenAddress(key),
                        color = secondaryTextColor(),
                        fontSize = 12.sp,
                    )
                }
            }
            Icon(
                imageVector = AddContactIcon,
                contentDescription = stringResource(R.string.contacts_add),
                tint = iconTintColor(),
            )
        }
        // Each row draws its own divider below it, including the last row.
        HorizontalDivider(
            thickness = 0.5.dp,
            color = dividerColor(),
        )
    }
}
