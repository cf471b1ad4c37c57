
package app.util3

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.res.stringResource
import app.diagnostics.SearchSettingsContent
import app.diagnostics.SettingsSearchItem
import app.diagnostics.SettingsSection
import app.diagnostics.SettingsTopBar
import app.theme.screenBackground
import com.bratenor.messenger.foss.R
import java.util.Locale

@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onOpenAbout: () -> Unit = {},
    onOpenDeadman: () -> Unit = {},
    onOpenPairHost: () -> Unit = {},
    onOpenPairJoin: () -> Unit = {},
    onOpenCloudPwd: () -> Unit = {},
    onOpenProfile: () -> Unit = {},
    onOpenStarred: () -> Unit = {},
    onOpenStorage: () -> Unit = {},
    onOpenAutoDownload: () -> Unit = {},
    onOpenHelper: () -> Unit = {},
    onOpenAiSettings: () -> Unit = {},
    onOpenDiagnostics: () -> Unit = {},
    onConfirmAction: () -> Unit = {},
) {
    val showConfirmDialog = remember { mutableStateOf(false) }
    val sectionName = rememberSaveable { mutableStateOf(SettingsSection.ACCOUNT.name) }
    val section = remember(sectionName.value) {
        runCatching { SettingsSection.valueOf(sectionName.value) }.getOrDefault(SettingsSection.ACCOUNT)
    }
    val query = rememberSaveable { mutableStateOf("") }
    val searching = !query.value.isBlank()
    val items = listOf(
        SettingsSearchItem(stringResource(R.string.settings_profile), stringResource(R.string.settings_profile_hint),
            "profile account username avatar", onOpenProfile),
        SettingsSearchItem(stringResource(R.string.settings_cloud_pwd_set),
            stringResource(R.string.settings_cloud_pwd_hint), "cloud password backup sync", onOpenCloudPwd),
        SettingsSearchItem(stringResource(R.string.settings_pair_host_open), "pair desktop host device", onOpenPairHost),
        SettingsSearchItem(stringResource(R.string.settings_pair_join_open), stringResource(R.string.settings_pair_hint),
            "pair join desktop device", onOpenPairJoin),
        SettingsSearchItem(stringResource(R.string.settings_backup_export), "backup export save file", {}),
        SettingsSearchItem(stringResource(R.string.settings_backup_import), "backup import restore file", {}),
        SettingsSearchItem(stringResource(R.string.settings_language), "language locale i18n", {}),
        SettingsSearchItem(stringResource(R.string.settings_autoupdate), stringResource(R.string.settings_autoupdate_sub),
            "update auto version", { sectionName.value = SettingsSection.ACCOUNT.name; query.value = "" }),
        SettingsSearchItem(stringResource(R.string.share_app_title), stringResource(R.string.share_app_sub),
            "share apk install friend wifi qr censorship", {}),
        SettingsSearchItem(stringResource(R.string.settings_about), "about version licenses", onOpenAbout),
        SettingsSearchItem(stringResource(R.string.settings_diagnostics),
            stringResource(R.string.settings_diagnostics_hint), "diagnostics debug support transport ws", onOpenDiagnostics),
        SettingsSearchItem(stringResource(R.string.applock_setting_title), "pin lock security privacy app lock", {}),
        SettingsSearchItem(stringResource(R.string.settings_deadman), "deadman switch emergency", onOpenDeadman),
        SettingsSearchItem(stringResource(R.string.settings_theme_dark), "theme dark light appearance", {}),
        SettingsSearchItem(stringResource(R.string.settings_font_size), "font size text scale", {}),
        SettingsSearchItem(stringResource(R.string.settings_autodownload),
            stringResource(R.string.settings_autodownload_hint), "auto download media wifi", onOpenAutoDownload),
        SettingsSearchItem(stringResource(R.string.settings_starred), stringResource(R.string.settings_starred_hint),
            "starred favorites", onOpenStarred),
        SettingsSearchItem(stringResource(R.string.ai_settings_row_title), stringResource(R.string.ai_settings_hint),
            "ai assistant openai", onOpenAiSettings),
        SettingsSearchItem(stringResource(R.string.transport_section),
            "transport reality hysteria naive proxy network", {}),
        SettingsSearchItem(stringResource(R.string.settings_helper_mode),
            stringResource(R.string.settings_helper_mode_hint), "helper mesh relay", onOpenHelper),
        SettingsSearchItem(stringResource(R.string.settings_storage), stringResource(R.string.settings_storage_hint),
            "storage cache data clear", onOpenStorage),
        SettingsSearchItem(stringResource(R.string.settings_quick_reaction), "reaction emoji quick", {}),
        SettingsSearchItem(stringResource(R.string.settings_send_on_enter), "send enter keyboard", {}),
        SettingsSearchItem(stringResource(R.string.settings_dnd), "quiet hours dnd notifications", {}),
    )
    val needle = query.value.trim().lowercase(Locale.ROOT)
    val results = if (!searching) {
        emptyList()
    } else {
        items.filter { item ->
            item.title.lowercase(Locale.ROOT).contains(needle) ||
                item.subtitle.lowercase(Locale.ROOT).contains(needle) ||
                item.keywords.lowercase(Locale.ROOT).contains(needle)
        }
    }
    val background = screenBackground()
    Scaffold(
        topBar = { SettingsTopBar(onBack) },
        containerColor = background,
    ) { padding ->
        SearchSettingsContent(
            searching, section, onOpenProfile, query, results, sectionName, onOpenCloudPwd,
            onOpenPairHost, onOpenPairJoin, onOpenAbout, onOpenDiagnostics, onOpenDeadman, onOpenAutoDownload,
            onOpenStarred, onOpenAiSettings, onOpenHelper, onOpenStorage, showConfirmDialog, onConfirmAction
        )(padding)
    }
}
