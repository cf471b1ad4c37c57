package app.diagnostics

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import app.chat.ui.FileActionLauncher
import app.core.PaneComposables
import app.core.PinCheck
import app.core.PinLock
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

/**
 * The Data tab's backup card: export to a file the user names (FileActionLauncher kind 6 names it)
 * and, after a confirmation (and the app-lock PIN, when one is set), import from a picked file;
 * BackupPickerCallback kinds 0 and 1 run the jobs. Both rows are off while a job runs; its outcome replaces the hint.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun BackupCard() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val busy = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<String?>(null) }
    val confirming = remember { mutableStateOf(false) }
    val askingPin = remember { mutableStateOf(false) }
    val pin = remember { mutableStateOf("") }
    val pinError = remember { mutableStateOf<String?>(null) }
    val onExported = BackupPickerCallback(scope, context, busy, message, 0)
    val onPicked = BackupPickerCallback(scope, context, busy, message, 1)
    val export = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/octet-stream")) { onExported(it) }
    val import = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { onPicked(it) }
    val pickBackup = { import.launch(arrayOf("application/octet-stream", "*/*")) }
    SettingsItem(stringResource(R.string.settings_backup_export), onClick = FileActionLauncher(export as ManagedActivityResultLauncher<Any?, *>, 6).takeIf { !busy.value })
    HorizontalDivider()
    SettingsItem(stringResource(R.string.settings_backup_import), onClick = { confirming.value = true }.takeIf { !busy.value })
    PaneComposables.HintText(message.value ?: stringResource(R.string.settings_backup_hint))
    if (confirming.value) {
        AlertDialog(
            onDismissRequest = { confirming.value = false },
            title = { SettingsScreen.backupImportConfirmTitleScreen() },
            text = { SettingsScreen.backupImportConfirmBodyScreen() },
            confirmButton = {
                TextButton(onClick = {
                    confirming.value = false
                    // With an app-lock PIN set, the import asks for it first.
                    if (PinLock.isPinSet(context)) askingPin.value = true else pickBackup()
                }, content = SettingsSectionLambda.importConfirmButton)
            },
            dismissButton = { TextButton(onClick = { confirming.value = false }, content = SettingsSectionLambda.cancelButtonThird) },
        )
    }
    if (askingPin.value) {
        AlertDialog(
            onDismissRequest = { askingPin.value = false },
            title = { SettingsScreen.backupImportPinTitleScreen() },
            text = {
                Column {
                    PaneComposables.HintText(stringResource(R.string.settings_backup_import_pin_hint))
                    OutlinedTextField(pin.value, { pin.value = it }, isError = pinError.value != null, supportingText = pinError.value?.let { { Text(it) } },
                        visualTransformation = PasswordVisualTransformation(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword))
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    // A wrong PIN only shows the error; the right one closes the dialog and opens the picker.
                    if (PinCheck.matches(context, pin.value)) {
                        askingPin.value = false
                        pin.value = ""
                        pinError.value = null
                        pickBackup()
                    } else {
                        pinError.value = context.getString(R.string.settings_backup_import_pin_wrong)
                    }
                }, content = SettingsSectionLambda.importConfirmButtonSecond)
            },
            dismissButton = { TextButton(onClick = { askingPin.value = false }, content = SettingsSectionLambda.cancelButtonFourth) },
        )
    }
}
