/*
 * Lays out the settings screen: a fixed header from avatarHeader and a search field, then either a
 * scrolling list of search hits or a tab row with one page per tab. Constructor values fix the
 * mode, the tab and the callbacks, while query and isLoading are MutableState that this screen
 * both reads and writes. The primary tab can set isLoading, which opens a confirm dialog over
 * either mode.
 */
package app.diagnostics

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.PaneComposables
import app.core.SettingsTabPages
import app.diagnostics.SettingsSections.avatarHeader
import app.stats.SearchField
import app.theme.ThemeColors
import com.bratenor.messenger.foss.R
import app.diagnostics.SettingsSection as CheckGroupChatAction

// @Composable; settings search
class SearchSettingsContent(
    private val isSearchActive: Boolean,
    private val selectedTab: CheckGroupChatAction,
    private val onBack: () -> Unit,
    private val query: MutableState<String>,
    private val results: List<Any?>,
    private val showResults: MutableState<String>,
    private val onClear: () -> Unit,
    private val onTabChanged: () -> Unit,
    private val onFocus: () -> Unit,
    private val onSubmit: () -> Unit,
    private val onItemClick: () -> Unit,
    private val onAdvanced: () -> Unit,
    private val onSearchAction: () -> Unit,
    private val onSecondaryAction: () -> Unit,
    private val onExtraAction: () -> Unit,
    private val onPrimaryAction: () -> Unit,
    private val onDismiss: () -> Unit,
    private val isLoading: MutableState<Boolean>,
    private val onRetry: () -> Unit,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        Column(Modifier.fillMaxSize().padding(padding)) {
            Column(Modifier.padding(horizontal = 16.dp)) {
                Spacer(Modifier.height(8.dp))
                avatarHeader(onBack)
                Spacer(Modifier.height(12.dp))
                // Each keystroke writes query, and reading query.value here makes the field
                // recompose with the new text; results is not rebuilt from query in this class.
                SearchField(value = query.value, onValueChange = { query.value = it })
            }
            // isSearchActive is a plain constructor value, so switching between search and tabs
            // takes a new instance with a different flag.
            if (isSearchActive) {
                // weight(1f) gives this column whatever height the header leaves, so only the hits
                // scroll.
                Column(
                    Modifier.weight(1f).padding(horizontal = 16.dp).verticalScroll(rememberScrollState())
                ) {
                    Spacer(Modifier.height(12.dp))
                    // An empty results list shows the empty-search text instead of an empty card.
                    if (results.isEmpty()) {
                        Text(
                            stringResource(R.string.settings_search_empty),
                            Modifier.padding(16.dp),
                            color = ThemeColors.emptyText(),
                        )
                    } else {
                        PaneComposables.SettingsCard { SettingsSearchResults(results, query) }
                    }
                    Spacer(Modifier.height(32.dp))
                }
            } else {
                // The highlighted tab is selectedTab's ordinal, so the order of SettingsSection
                // entries is the tab order; the same ordinal picks the page below.
                TabRow(
                    selectedTabIndex = selectedTab.ordinal,
                    modifier = Modifier.padding(top = 8.dp),
                    containerColor = ThemeColors.tabRowContainer(),
                    contentColor = ThemeColors.tabRowContent(),
                ) {
                    SettingsTabs(selectedTab, showResults)
                }
                Column(
                    Modifier.weight(1f).padding(horizontal = 16.dp).verticalScroll(rememberScrollState())
                ) {
                    // Ordinals 0 to 3 each map to a page; any higher ordinal draws no page and
                    // leaves just the bottom spacer.
                    when (selectedTab.ordinal) {
                        // The last argument sets isLoading to true, which is what opens the dialog
                        // at the end of this method.
                        0 -> SettingsTabPages.PrimaryTab(
                            onClear,
                            onTabChanged,
                            onFocus,
                            onSubmit,
                            onItemClick,
                            { isLoading.value = true },
                        )
                        1 -> SettingsTabPages.SingleActionTab(onAdvanced)
                        2 -> SettingsTabPages.ThreeActionTab(onSearchAction, onSecondaryAction, onExtraAction)
                        3 -> SettingsTabPages.TwoActionTab(onPrimaryAction, onDismiss)
                        else -> {}
                    }
                    Spacer(Modifier.height(32.dp))
                }
            }
        }
        // The dialog sits outside both branches, so it can appear in search mode too while
        // isLoading stays true.
        if (isLoading.value) {
            // Tapping outside and Cancel only clear the flag; OK clears it and then calls onRetry,
            // so onRetry runs once per confirm.
            AlertDialog(
                onDismissRequest = { isLoading.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        isLoading.value = false
                        onRetry()
                    }) { Text(stringResource(android.R.string.ok)) }
                },
                dismissButton = {
                    TextButton(onClick = { isLoading.value = false }) {
                        Text(stringResource(android.R.string.cancel))
                    }
                },
                title = { SettingsDialogTitle() },
                text = { SettingsDialogText() },
                containerColor = ThemeColors.dialogContainer(),
            )
        }
    }
}
