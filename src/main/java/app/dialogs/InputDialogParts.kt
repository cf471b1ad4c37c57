/*
 * Draws the title, text field and OK button of a small input dialog from state the caller owns and
 * shares among the three parts. Typing writes to input and clears error, and busy disables both
 * the field and the button.
 */
package app.dialogs

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.CoroutineScope

/** Parts of app.util3's InputDialog: a one-line text asked of the user, handed back trimmed. */
@Composable
fun InputDialogTitle() {
    Text(stringResource(android.R.string.dialog_alert_title))
}

@Composable
fun InputDialogBody(input: MutableState<String>, busy: MutableState<Boolean>, error: MutableState<String?>) {
    Column {
        OutlinedTextField(
            value = input.value,
            onValueChange = { input.value = it; error.value = null },
            enabled = !busy.value,
            singleLine = true,
            isError = error.value != null,
        )
        // The error text shows under the field only while error is non-null.
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}

@Composable
fun InputDialogConfirmButton(
    input: MutableState<String>,
    busy: MutableState<Boolean>,
    scope: CoroutineScope,
    error: MutableState<String?>,
    context: Context,
    onResult: (String?) -> Unit,
) {
    // Blank or whitespace-only input keeps OK disabled, so onResult never gets an empty string
    // from here; e.g. "  ab " is passed as "ab".
    TextButton(enabled = !busy.value && input.value.isNotBlank(), onClick = { onResult(input.value.trim()) }) {
        Text(stringResource(android.R.string.ok))
    }
}
