package app.core

import androidx.compose.runtime.Composable
import app.diagnostics.SettingsCardContent
import app.diagnostics.SettingsComposables
import app.diagnostics.SettingsSectionLambda
import androidx.compose.ui.res.stringResource
import com.bratenor.messenger.foss.R

/**
 * The pages of the settings hub's tabs (SettingsSection's order: account, security, chats, data),
 * each a column of cards; the cards' rows are SettingsCardContent's, picked by its index.
 */
object SettingsTabPages {
    @Composable
    private fun Card(content: (() -> Unit)?, index: Int) =
        PaneComposables.SettingsCard { SettingsCardContent(content, index).run { renderCard() } }

    /** Account: cloud password, pairing with another device, about, diagnostics and sharing the app, automatic updates, log out. */
    @Composable
    fun PrimaryTab(
        onOpenCloudPwd: () -> Unit, onOpenPairHost: () -> Unit, onOpenPairJoin: () -> Unit,
        onOpenAbout: () -> Unit, onOpenDiagnostics: () -> Unit, onLogout: () -> Unit,
    ) {
        Card(onOpenCloudPwd, 0)
        PaneComposables.SettingsCard {
            SettingsItem(stringResource(R.string.settings_pair_host_open), onClick = onOpenPairHost)
            HorizontalDivider()
            SettingsItem(stringResource(R.string.settings_pair_join_open), stringResource(R.string.settings_pair_hint), onOpenPairJoin)
        }
        PaneComposables.SettingsCard {
            SettingsItem(stringResource(R.string.settings_about), onClick = onOpenAbout)
            HorizontalDivider()
            SettingsItem(stringResource(R.string.settings_diagnostics), stringResource(R.string.settings_diagnostics_hint), onOpenDiagnostics)
            HorizontalDivider()
            renderShareAppRow()
        }
        PaneComposables.SettingsCard { app.diagnostics.SettingsSections.autoUpdateSection() }
        Card(onLogout, 1)
    }

    /** Security: app lock, privacy and blocked contacts, then the dead-man switch. */
    @Composable
    fun SingleActionTab(onOpenDeadman: () -> Unit) {
        PaneComposables.SettingsCard(SettingsSectionLambda.settingsCardOne)
        Card(onOpenDeadman, 7)
    }

    /** Chats: media and auto-download, do not disturb, starred messages, the AI assistant. */
    @Composable
    fun ThreeActionTab(onOpenAutoDownload: () -> Unit, onOpenStarred: () -> Unit, onOpenAiSettings: () -> Unit) {
        Card(onOpenAutoDownload, 2)
        PaneComposables.SettingsCard(SettingsSectionLambda.settingsCardTwo)
        Card(onOpenStarred, 3)
        Card(onOpenAiSettings, 4)
    }

    /** Data: push channel, network and transport, battery; helper (volunteer relay) mode and storage; backup. */
    @Composable
    fun TwoActionTab(onOpenHelper: () -> Unit, onOpenStorage: () -> Unit) {
        for (card in listOf(SettingsComposables.cardHeader, SettingsComposables.cardItems, SettingsComposables.cardFooter)) {
            PaneComposables.SettingsCard { card(this) }
        }
        Card(onOpenHelper, 5)
        Card(onOpenStorage, 6)
        PaneComposables.SettingsCard { app.diagnostics.BackupCard() }
    }
}
