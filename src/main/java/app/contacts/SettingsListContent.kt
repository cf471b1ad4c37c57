/*
 * Fills a lazy list with up to three groups: an optional add-contact row, one row per local entry,
 * and, while a search is active and server results exist, a header plus one row per result.
 * Because the class implements Function1<LazyListScope, Unit>, an instance can serve as the list's
 * content lambda. The state holders are read each time invoke runs.
 */
package app.contacts

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.chat2.ChatRepository
import app.chat5.ListItemRenderer
import kotlinx.coroutines.CoroutineScope

internal class SettingsListContent(
    private val showHeader: Boolean,
    private val items: List<SettingEntry>,
    private val selectedState: MutableState<String?>,
    private val pinnedState: MutableState<String?>,
    private val blockedState: MutableState<String?>,
    private val favoriteState: MutableState<String?>,
    private val formatter: (String?, String?) -> String,
    private val searchState: MutableState<String>,
    private val expandedState: MutableState<List<HomeResultItem>>,
    private val scope: CoroutineScope,
    private val client: ChatRepository?,
    private val nickname: String?,
    private val username: String?,
    private val avatarUrl: String?,
    private val emptyText: String,
    private val hint: String,
    private val selectedItem: String?,
    private val resultsState: MutableState<List<HomeResultItem>>,
    private val selectedResultState: MutableState<String?>
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        if (showHeader) {
            // Fixed keys such as this one and __srv_hdr__ must not equal any entry or result id,
            // because duplicate keys make the lazy list throw.
            listScope.item(key = "__adding__") {
                AddContactRow(selectedState)
            }
        }

        // Row keys come from each entry's id, so ids must be unique within items. All rows share
        // one content type, and a fresh ListItemRenderer is built for each row.
        listScope.items(
            items.size,
            key = { idx -> items[idx].id },
            contentType = { "" }) { idx ->
            ListItemRenderer(
                items, pinnedState, blockedState, favoriteState, formatter
            ).renderItem(idx)
        }

        // The server section is only shown while searching and when there are results.
        if (!searchState.value.isBlank() && expandedState.value.isNotEmpty()) {
            listScope.item(key = "__srv_hdr__") {
                ServerListHeader()
            }
            // The result list is read once, so the key lambda and the row lambda index the same
            // snapshot; for example, index 2 refers to the same result in both.
            val results = expandedState.value
            listScope.items(
                results.size,
                key = { idx -> results[idx].id },
                contentType = { "" }, ) { idx ->
                ContactListContent(
                    results, scope, client, nickname, username,
                    avatarUrl, emptyText, hint,
                    selectedItem, selectedState, resultsState, selectedResultState, blockedState, searchState
                ).renderItem(idx)
            }
        }
    }
}
