package app.diagnostics

// The settings cards one to three of app.diagnostics.SettingsSectionLambda (app lock, privacy and blocked
// contacts; do-not-disturb; dark theme, font size and dark-theme schedule), moved out of
// SettingsSectionLambda.kt: nothing reads these cards, and they call the sections of the listed
// SettingsSections.kt. Their lines go back into that object.

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.core.PaneComposables

// object SettingsSectionLambda:
    val settingsCardOne: @Composable ColumnScope.() -> Unit = { renderSettingsCardOne() }
    val settingsCardTwo: @Composable ColumnScope.() -> Unit = { renderSettingsCardTwo() }
    val settingsCardThree: @Composable ColumnScope.() -> Unit = { renderSettingsCardThree() }

    @Composable
    fun renderSettingsCardOne() {
        // The dividers sit only between sections. Adding or removing a section means keeping one
        // divider between each pair, with none at the start or end.
        SettingsSections.appLockSection()
        PaneComposables.HorizontalDivider()
        SettingsSections.privacySection()
        PaneComposables.HorizontalDivider()
        SettingsSections.blockedContactsSection()
    }

    @Composable
    fun renderSettingsCardTwo() {
        SettingsSections.dndSection()
    }

    @Composable
    fun renderSettingsCardThree() {
        SettingsSections.darkThemeSection()
        PaneComposables.HorizontalDivider()
        SettingsSections.fontSizeSection()
        PaneComposables.HorizontalDivider()
        SettingsSections.darkThemeScheduleSection()
    }
