/*
 * Builds the recovery screen body as a lambda taking the scaffold's inner padding, laid out in one
 * padded, vertically scrolling column whose scroll position lives in the ScrollState named
 * modifier. A tab row at the top picks one of two forms. All field text, busy and lock flags,
 * messages and the saved backup id live in MutableState objects owned by the caller. This code
 * only reads those states and writes field edits. The click handlers come from ActionHandler and
 * ImportBackupAction, which are handed the same state objects.
 */
package app.deadman

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contacts.ActionHandler
import app.recovery.ImportBackupAction
import app.theme.errorTextColor
import app.theme.primaryTextColor
import app.theme.secondaryTextColor
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.CoroutineScope
import theme.cardColor

/**
 * Scaffold content of the recovery screen: tab 0 exports a recovery backup, any other tab imports one.
 */
internal fun RecoveryScreenContent2(
    modifier: ScrollState,
    tabState: MutableIntState,
    pinState: MutableState<String>,
    confirmPinState: MutableState<String?>,
    passphraseState: MutableState<String>,
    busyState: MutableState<Boolean>,
    serverUrl: String,
    authToken: String,
    scope: CoroutineScope,
    context: Context,
    savedNoteState: MutableState<String?>,
    navigator: ClipboardManager,
    importKeyState: MutableState<String>,
    importPassphraseState: MutableState<String?>,
    importConfirmState: MutableState<String>,
    lockedState: MutableState<Boolean>,
    onImport: () -> Unit,
    fileUri: String,
): @Composable (PaddingValues) -> Unit = { innerPadding ->
    Column(
        Modifier.fillMaxSize()
            .padding(innerPadding)
            .padding(horizontal = 20.dp)
            .verticalScroll(modifier)
    ) {
        Spacer(Modifier.height(8.dp))
        // Both the indicator and the tabs get the tabState object itself, not its value. Reading
        // intValue here means a tab change recomposes this whole body and swaps the form below.
        TabRow(
            selectedTabIndex = tabState.intValue,
            containerColor = cardColor(),
            contentColor = primaryTextColor(),
            indicator = { tabPositions -> RecoveryTabIndicator(tabPositions, tabState) },
            tabs = { RecoveryTabs(tabState) },
        )
        Spacer(Modifier.height(24.dp))
        // Only an index of exactly 0 selects the export form; 1, or any other value including a
        // negative one, falls through to the import form.
        if (tabState.intValue == 0) {
            Text(
                stringResource(R.string.recovery_export_title),
                color = primaryTextColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                stringResource(R.string.recovery_export_description),
                color = secondaryTextColor(),
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.height(20.dp))
            // The change handler is remembered with no keys, so it keeps the state objects
            // captured on first composition, and callers must keep passing the same instances.
            // Each edit stores the raw text and sets confirmPinState to null, which hides any
            // message shown below the fields.
            OutlinedTextField(
                value = pinState.value,
                onValueChange = remember {
                    { value: String ->
                        pinState.value = value
                        confirmPinState.value = null
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                label = PinLabel,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
                shape = RoundedCornerShape(10.dp),
                colors = recoveryTextFieldColors(),
            )
            Spacer(Modifier.height(12.dp))
            // This second masked field writes passphraseState under the ConfirmPinLabel label.
            // Like the PIN field, every edit also clears confirmPinState.
            OutlinedTextField(
                value = passphraseState.value,
                onValueChange = remember {
                    { value: String ->
                        passphraseState.value = value
                        confirmPinState.value = null
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                label = ConfirmPinLabel,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
                shape = RoundedCornerShape(10.dp),
                colors = recoveryTextFieldColors(),
            )
            // confirmPinState carries a message rather than a PIN. Null hides it, and any string
            // is drawn in the error color after an 8dp gap.
            val confirmValue = confirmPinState.value
            if (confirmValue != null) {
                Spacer(Modifier.height(8.dp))
                Text(confirmValue, color = errorTextColor(), style = MaterialTheme.typography.bodySmall)
            }
            Spacer(Modifier.height(16.dp))
            // The button is enabled only while busyState is false, so another export cannot be
            // started until that flag is cleared. The handler is rebuilt by ActionHandler on every
            // recomposition from the server URL, token, scope, both field states, the message
            // state, the busy flag, context and savedNoteState.
            Button(
                onClick = ActionHandler(serverUrl, authToken, scope, pinState, passphraseState, confirmPinState, busyState, context, savedNoteState),
                modifier = Modifier.fillMaxWidth().height(52.dp),
                enabled = !busyState.value,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = exportButtonColor()),
            ) {
                // ExportButtonContent receives the same busy flag that disables the button.
                ExportButtonContent(busyState)
            }
            // savedNoteState is read as the backup id. Once it is non-null, a note, the id in
            // small monospace text and a copy button appear under the export button; null hides
            // all three.
            val backupId = savedNoteState.value
            if (backupId != null) {
                Spacer(Modifier.height(20.dp))
                Text(
                    stringResource(R.string.recovery_backup_saved_note),
                    color = secondaryTextColor(),
                    style = MaterialTheme.typography.labelSmall,
                )
                Spacer(Modifier.height(8.dp))
                Box(
                    Modifier.fillMaxWidth()
                        .background(cardColor(), RoundedCornerShape(8.dp))
                        .padding(12.dp)
                ) {
                    Text(backupId, color = primaryTextColor(), fontSize = 10.sp, fontFamily = FontFamily.Monospace)
                }
                Spacer(Modifier.height(10.dp))
                // The click copies the exact string captured in this composition into the
                // ClipboardManager named navigator. A new id recomposes the screen and recaptures
                // it.
                OutlinedButton(
                    onClick = { navigator.setText(AnnotatedString(backupId)) },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                ) {
                    CopyBackupButtonText()
                }
            }
        } else {
            Text(
                stringResource(R.string.recovery_import_title),
                color = primaryTextColor(),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                stringResource(R.string.recovery_import_description),
                color = secondaryTextColor(),
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.height(20.dp))
            // The backup field is not masked and spans 3 to 5 lines, so long pasted text stays
            // readable. Each edit sets importPassphraseState, the import message, to null.
            OutlinedTextField(
                value = importKeyState.value,
                onValueChange = remember {
                    { value: String ->
                        importKeyState.value = value
                        importPassphraseState.value = null
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                label = BackupLabel,
                maxLines = 5,
                minLines = 3,
                shape = RoundedCornerShape(10.dp),
                colors = recoveryTextFieldColors(),
            )
            Spacer(Modifier.height(12.dp))
            // The import PIN is stored in importConfirmState and shown masked with a password
            // keyboard. Edits also clear the import message, and the handler keeps its first
            // captured states like the other fields.
            OutlinedTextField(
                value = importConfirmState.value,
                onValueChange = remember {
                    { value: String ->
                        importConfirmState.value = value
                        importPassphraseState.value = null
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                label = PinLabel,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
                shape = RoundedCornerShape(10.dp),
                colors = recoveryTextFieldColors(),
            )
            // When the import message is non-null, it is shown full width, centered and in the
            // error color.
            val str3 = importPassphraseState.value
            if (str3 != null) {
                Spacer(Modifier.height(8.dp))
                Text(
                    str3,
                    modifier = Modifier.fillMaxWidth(),
                    color = errorTextColor(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Spacer(Modifier.height(16.dp))
            // Import needs both the backup text and the PIN, and no import already running.
            val confirmEnabled = !lockedState.value && !importKeyState.value.isBlank() && !importConfirmState.value.isBlank()
            // Whitespace-only input counts as empty, so backup text "abc" with a PIN of "  "
            // leaves the button disabled; lockedState being true disables it too.
            // ImportBackupAction is rebuilt on every recomposition from the scope, lock flag,
            // message state, both field states, onImport and fileUri.
            Button(
                onClick = ImportBackupAction(scope, lockedState, importPassphraseState, context, importKeyState, importConfirmState, onImport, fileUri),
                modifier = Modifier.fillMaxWidth().height(52.dp),
                enabled = confirmEnabled,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = importButtonColor()),
            ) {
                // ImportButtonContent receives lockedState, the same flag that disables the
                // button.
                ImportButtonContent(lockedState)
            }
            Spacer(Modifier.height(16.dp))
        }
        // This 32dp space sits below whichever form is shown inside the scrolling column, so it
        // comes into view only when scrolled to the end.
        Spacer(Modifier.height(32.dp))
    }
}
