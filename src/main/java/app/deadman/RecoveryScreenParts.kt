/*
 * Supplies the small composables the recovery backup screen draws with: the second PIN label, two
 * tabs with their indicator, text-field and button colours, and button contents. Tab selection
 * lives in a MutableIntState owned by the caller; RecoveryTabs writes it and RecoveryTabIndicator
 * reads it. The export and import buttons share ProgressOrLabel, which swaps the label for a small
 * spinner while a caller-owned flag is true.
 */
package app.deadman

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.accentColor
import app.theme.onAccentColor
import app.theme.primaryTextColor
import app.theme.secondaryTextColor
import com.bratenor.messenger.foss.R

// The pieces RecoveryScreenContent2 (the recovery backup screen) draws with.

/** Label of the export's second PIN field. */
internal val ConfirmPinLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.recovery_pin_repeat_label), color = secondaryTextColor())
}

/** The create/restore tabs; selecting one writes its index to [tab]. */
@Composable
internal fun RecoveryTabs(tab: MutableIntState) {
    // Create writes 0 and restore writes 1.
    Tab(selected = tab.intValue == 0, onClick = { tab.intValue = 0 }, text = { Text(stringResource(R.string.recovery_create_tab)) })
    // Restore counts as selected for any value but 0, so an unexpected index still highlights
    // exactly one tab.
    Tab(selected = tab.intValue != 0, onClick = { tab.intValue = 1 }, text = { Text(stringResource(R.string.recovery_restore_tab)) })
}

@Composable
internal fun RecoveryTabIndicator(tabPositions: List<TabPosition>, tab: MutableIntState) {
    // coerceIn clamps the index to the two tabs, so a stored 5 puts the indicator under tab 1
    // instead of indexing past tabPositions.
    TabRowDefaults.SecondaryIndicator(Modifier.tabIndicatorOffset(tabPositions[tab.intValue.coerceIn(0, 1)]), color = accentColor())
}

/**
 * Focused and unfocused text share the primary colour; only the border changes, from secondary to
 * accent on focus.
 */
@Composable
internal fun recoveryTextFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = primaryTextColor(),
    unfocusedTextColor = primaryTextColor(),
    focusedBorderColor = accentColor(),
    unfocusedBorderColor = secondaryTextColor(),
)

@Composable
internal fun exportButtonColor(): Color = accentColor()

/**
 * Resolves to the same accent colour as exportButtonColor.
 */
@Composable
internal fun importButtonColor(): Color = accentColor()

/** The export button's label, a spinner while [busy]. */
@Composable
internal fun ExportButtonContent(busy: MutableState<Boolean>) = ProgressOrLabel(busy.value, R.string.recovery_create_backup)

/** The import button's label, a spinner while [locked]. */
@Composable
internal fun ImportButtonContent(locked: MutableState<Boolean>) = ProgressOrLabel(locked.value, R.string.recovery_restore_wallet)

@Composable
internal fun CopyBackupButtonText() = Text(stringResource(R.string.common_copy))

@Composable
private fun ProgressOrLabel(running: Boolean, label: Int) {
    // The spinner is 20 dp with a 2 dp stroke, in the same onAccentColor as the label it replaces.
    if (running) {
        CircularProgressIndicator(Modifier.size(20.dp), color = onAccentColor(), strokeWidth = 2.dp)
    } else {
        Text(stringResource(label), color = onAccentColor())
    }
}
