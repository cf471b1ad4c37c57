package app.diagnostics

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.core.HorizontalDivider
import app.core.SettingsItem
import com.bratenor.messenger.foss.R

/** The settings hub's search hits, one row each; opening one clears the query, back to the tabs. */
@Composable
fun SettingsSearchResults(results: List<Any?>, query: MutableState<String>) {
    results.filterIsInstance<SettingsSearchItem>().forEachIndexed { i, item ->
        if (i > 0) HorizontalDivider()
        SettingsItem(item.title, item.subtitle.ifEmpty { null }) {
            query.value = ""
            item.onOpen.invoke()
        }
    }
}

/** One tab per [SettingsSection], in its order; picking one stores its name in [sectionName]. */
@Composable
fun SettingsTabs(selected: SettingsSection, sectionName: MutableState<String>) {
    val labels = listOf(R.string.settings_account_title, R.string.settings_privacy, R.string.settings_chats, R.string.settings_data_usage)
    SettingsSection.entries.forEach { section ->
        Tab(
            selected = section == selected,
            onClick = { sectionName.value = section.name },
            text = { Text(stringResource(labels[section.ordinal])) },
        )
    }
}

/** The log-out confirmation's title and text (the account tab's log-out row opens it). */
@Composable
fun SettingsDialogTitle() = Text(stringResource(R.string.logout))

@Composable
fun SettingsDialogText() = Text(stringResource(R.string.settings_logout_confirm))
