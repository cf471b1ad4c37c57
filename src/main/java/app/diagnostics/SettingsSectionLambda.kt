/*
 * Holds ready-made composable content for the about screen, settings cards and dialog buttons,
 * each stored as a lambda value that only forwards to a matching render function. Button lambdas
 * take a RowScope receiver and card or about-section lambdas a ColumnScope receiver, so each one
 * can only be invoked inside a composable that supplies that scope. The render functions read
 * string resources and theme colours at composition time, so the text follows the current locale
 * and theme. The object keeps no state, and nothing needs to be called in any order.
 */
package app.diagnostics

import app.core.PaneComposables
import app.theme.dividerColor
import app.theme.disabledTextColor
import app.theme.primaryTextColor
import app.theme.secondaryTextColor
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.NodeLabel

// Content lambdas for the about screen, the settings cards and the dialog text buttons.
object SettingsSectionLambda {

    /**
     * Each value is built once, when the object is first initialised, so every read returns the
     * same lambda instance rather than a new one per recomposition.
     */
    val aboutBuildSection: @Composable ColumnScope.() -> Unit = { renderAboutBuild() }
    val aboutLinksSection: @Composable ColumnScope.() -> Unit = { renderAboutLinks() }
    /**
     * Unlike its neighbours, this one has no scope receiver. It takes the caller's PaddingValues
     * and hands them straight to renderAboutOss.
     */
    val aboutOssSection: @Composable (PaddingValues) -> Unit = { padding -> renderAboutOss(padding) }
    val aiKeySaveButton: @Composable RowScope.() -> Unit = { renderAiKeySave() }
    val aiKeySaveButtonSecond: @Composable RowScope.() -> Unit = { renderAiKeySecond() }
    val litertDownloadButton: @Composable RowScope.() -> Unit = { renderLitertDownload() }
    val customClearButton: @Composable RowScope.() -> Unit = { renderCustomClear() }
    val customPickButton: @Composable RowScope.() -> Unit = { renderCustomPick() }
    val litertDownloadButtonSecond: @Composable RowScope.() -> Unit = { renderLitertDownloadSecond() }
    val nodeChooseButton: @Composable RowScope.() -> Unit = { renderNodeChoose() }
    val cancelButton: @Composable RowScope.() -> Unit = { renderCancel() }
    val copyButton: @Composable RowScope.() -> Unit = { renderCopy() }
    val installNtfyButton: @Composable RowScope.() -> Unit = { renderInstallNtfy() }
    val cancelButtonSecond: @Composable RowScope.() -> Unit = { renderCancelSecond() }
    val closeButton: @Composable RowScope.() -> Unit = { renderClose() }
    val unblockButton: @Composable RowScope.() -> Unit = { renderUnblock() }
    val importConfirmButton: @Composable RowScope.() -> Unit = { renderImportConfirm() }
    val cancelButtonThird: @Composable RowScope.() -> Unit = { renderCancelThird() }
    val okButton: @Composable RowScope.() -> Unit = { renderOk() }
    val importConfirmButtonSecond: @Composable RowScope.() -> Unit = { renderImportConfirmSecond() }
    val cancelButtonFourth: @Composable RowScope.() -> Unit = { renderCancelFourth() }
    val closeButtonSecond: @Composable RowScope.() -> Unit = { renderCloseSecond() }
    val disableConfirmButton: @Composable RowScope.() -> Unit = { renderDisableConfirm() }
    val cancelButtonFifth: @Composable RowScope.() -> Unit = { renderCancelFifth() }
    val saveButton: @Composable RowScope.() -> Unit = { renderSave() }
    val logoutButton: @Composable RowScope.() -> Unit = { renderLogout() }
    val cancelButtonSixth: @Composable RowScope.() -> Unit = { renderCancelSixth() }
    val settingsCardOne: @Composable ColumnScope.() -> Unit = { renderSettingsCardOne() }
    val settingsCardTwo: @Composable ColumnScope.() -> Unit = { renderSettingsCardTwo() }
    val settingsCardThree: @Composable ColumnScope.() -> Unit = { renderSettingsCardThree() }

    @Composable
    fun renderAboutBuild() {
        // The three rows are separated by 0.5dp dividers. With three rows there are two dividers,
        // and none is drawn after the last row.
        AboutScreens.labeledRow(stringResource(R.string.about_build_number), "99", currentComposer, 0)
        Divider(thickness = 0.5.dp, color = dividerColor())
        AboutScreens.labeledRow(stringResource(R.string.about_build_type), "release", currentComposer, 0)
        Divider(thickness = 0.5.dp, color = dividerColor())
        AboutScreens.labeledRow(stringResource(R.string.about_server_host), NodeLabel.of("messenger.example"), currentComposer, 0)
    }

    @Composable
    fun renderAboutLinks() {
        // Each row pairs a localised label resource with the target it opens. The 0 and
        // currentComposer arguments go through in the order that localizedInfoRow declares.
        AboutScreens.localizedInfoRow(R.string.about_privacy_policy, 0, currentComposer, "https://messenger.example/privacy/")
        Divider(thickness = 0.5.dp, color = dividerColor())
        AboutScreens.localizedInfoRow(R.string.about_terms, 0, currentComposer, "https://messenger.example/terms/")
        Divider(thickness = 0.5.dp, color = dividerColor())
        AboutScreens.localizedInfoRow(R.string.about_contact, 0, currentComposer, "mailto:hello@messenger.example")
    }

    @Composable
    fun renderAboutOss(padding: PaddingValues) {
        // The caller's padding is applied before the extra 20dp horizontal padding, so the two add
        // up: a caller inset of 0 gives 20dp on each side. Because both paddings come before
        // verticalScroll, they stay fixed while the content scrolls inside them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(padding)
                .padding(horizontal = 20.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            // Spacing trace for three libraries: 8dp at the top, 16dp after the intro, 10dp after
            // each item (30dp) and 24dp at the end. That is 78dp of spacers, with 34dp below the
            // last item because its own 10dp is followed by the 24dp.
            Spacer(Modifier.height(8.dp))
            Text(stringResource(R.string.about_oss_intro), color = secondaryTextColor(), style = MaterialTheme.typography.bodySmall)
            Spacer(Modifier.height(16.dp))
            run {
                // Every entry is cast to OssLib before it is drawn, so ossLibraries must hold only
                // that type. Any other element throws a ClassCastException during composition.
                AboutScreens.ossLibraries.forEachIndexed { _, library ->
                    AboutScreens.ossLibraryItem(library as OssLib, currentComposer, 0)
                    Spacer(Modifier.height(10.dp))
                }
            }
            Spacer(Modifier.height(24.dp))
        }
    }

    @Composable
    fun renderAiKeySave() {
        Text(stringResource(R.string.ai_key_save), color = primaryTextColor())
    }

    @Composable
    fun renderAiKeySecond() {
        Text(stringResource(R.string.ai_key_save), color = primaryTextColor())
    }

    @Composable
    fun renderLitertDownload() {
        Text(stringResource(R.string.ai_litert_download), color = primaryTextColor())
    }

    @Composable
    fun renderCustomClear() {
        // Uses the disabled text colour where most other buttons use the primary colour, so this
        // action looks muted.
        Text(stringResource(R.string.ai_custom_clear), color = disabledTextColor())
    }

    @Composable
    fun renderCustomPick() {
        Text(stringResource(R.string.ai_custom_pick), color = primaryTextColor())
    }

    @Composable
    fun renderLitertDownloadSecond() {
        Text(stringResource(R.string.ai_litert_download), color = primaryTextColor())
    }

    @Composable
    fun renderNodeChoose() {
        Text(stringResource(R.string.diag_node_choose), color = primaryTextColor())
    }

    @Composable
    fun renderCancel() {
        Text(stringResource(R.string.common_cancel), color = primaryTextColor())
    }

    @Composable
    fun renderCopy() {
        Text(stringResource(R.string.diag_copy), color = primaryTextColor())
    }

    @Composable
    fun renderInstallNtfy() {
        // The 12.sp font size makes this label smaller than the other button labels, which keep
        // the default style size.
        Text(stringResource(R.string.pushprefs_install_ntfy), color = primaryTextColor(), fontSize = 12.sp)
    }

    @Composable
    fun renderCancelSecond() {
        // This reads R.string.cancel, not R.string.common_cancel, and sets no colour, so Text
        // takes its colour from the surrounding content colour. The same holds for
        // renderCancelFifth, and renderOk and renderSave also leave the colour unset.
        Text(stringResource(R.string.cancel))
    }

    @Composable
    fun renderClose() {
        Text(stringResource(R.string.common_close), color = primaryTextColor())
    }

    @Composable
    fun renderUnblock() {
        Text(stringResource(R.string.settings_unblock), color = primaryTextColor())
    }

    @Composable
    fun renderImportConfirm() {
        Text(stringResource(R.string.settings_backup_import_confirm_action), color = primaryTextColor())
    }

    @Composable
    fun renderCancelThird() {
        // Cancel and close labels that pass secondaryTextColor render dimmer than the
        // primary-coloured confirm label beside them.
        Text(stringResource(R.string.common_cancel), color = secondaryTextColor())
    }

    @Composable
    fun renderOk() {
        Text(stringResource(R.string.common_ok))
    }

    @Composable
    fun renderImportConfirmSecond() {
        Text(stringResource(R.string.settings_backup_import_confirm_action), color = primaryTextColor())
    }

    @Composable
    fun renderCancelFourth() {
        Text(stringResource(R.string.common_cancel), color = secondaryTextColor())
    }

    @Composable
    fun renderCloseSecond() {
        Text(stringResource(R.string.common_close), color = secondaryTextColor())
    }

    @Composable
    fun renderDisableConfirm() {
        // The error colour from the Material colour scheme marks this as a destructive
        // confirmation. renderLogout uses the same colour.
        Text(stringResource(R.string.applock_disable_confirm), color = MaterialTheme.colorScheme.error)
    }

    @Composable
    fun renderCancelFifth() {
        Text(stringResource(R.string.cancel))
    }

    @Composable
    fun renderSave() {
        Text(stringResource(R.string.common_save))
    }

    @Composable
    fun renderLogout() {
        Text(stringResource(R.string.logout), color = MaterialTheme.colorScheme.error)
    }

    @Composable
    fun renderCancelSixth() {
        Text(stringResource(R.string.common_cancel), color = secondaryTextColor())
    }

    @Composable
    fun renderSettingsCardOne() {
        SettingsSections.appLockSection()
        PaneComposables.HorizontalDivider()
        SettingsSections.privacySection()
        PaneComposables.HorizontalDivider()
        SettingsSections.blockedContactsSection()
    }

    @Composable
    fun renderSettingsCardTwo() {
        // Only one section sits in this card, so no divider is needed.
        SettingsSections.dndSection()
    }

    @Composable
    fun renderSettingsCardThree() {
        // The same divider rule applies here: three sections need two dividers. The schedule
        // section comes last, after the font size section.
        SettingsSections.darkThemeSection()
        PaneComposables.HorizontalDivider()
        SettingsSections.fontSizeSection()
        PaneComposables.HorizontalDivider()
        SettingsSections.darkThemeScheduleSection()
    }
}
