package app.diagnostics

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.primaryTextColor
import com.bratenor.messenger.foss.R

/**
 * The diagnostics screen's fixed slot contents: its title, copy icon and back icon and the node dialog's
 * title (the settings singletons', called through a lambda: a class can't stand as a composable lambda), the node button's and the share button's labels (as
 * SettingsSectionLambda's nodeChooseButton/copyButton draw them; that file stays listed).
 */
internal object DiagnosticsSlots {
    val title: @Composable () -> Unit = { SettingsScreen.diagTitleScreen() }
    val actionIcon: @Composable () -> Unit = { SettingsScreen.diagCopyScreen() }
    val backIcon: @Composable () -> Unit = { SettingsScreen.diagBackScreen() }
    val nodeDialogTitle: @Composable () -> Unit = { SettingsScreen.diagNodeChooseScreen() }
    val nodeButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.diag_node_choose), color = primaryTextColor()) }
    val shareLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.diag_copy), color = primaryTextColor()) }
}
