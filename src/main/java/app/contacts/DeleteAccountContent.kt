/*
 * Holds two parts of the delete-account dialog. One builds the (addr, msg) callback that ends a
 * delete request by writing its outcome into Compose state. The other is the dialog body, which
 * renders from that state. When the same deletingState object goes to both, the callback's reset
 * of it re-enables the confirmation field.
 */
package app.contacts

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.bodyTextColor
import app.ui.theme.errorTextColor
import com.bratenor.messenger.foss.R

// ---- Delete account ----

/** Result callback of a delete request: clears both flags and keeps the message and the address. */
internal fun deleteAccountResult(
    deletingState: MutableState<Boolean>,
    messageState: MutableState<String?>,
    confirmingState: MutableState<Boolean>,
    addrState: MutableState<String?>
): (String, String) -> Unit = { addr, msg ->
    deletingState.value = false
    messageState.value = msg
    confirmingState.value = false
    addrState.value = addr
}

/** Explanation, confirmation field and the last error of the delete-account dialog. */
@Composable
internal fun DeleteAccountContent(
    inputState: MutableState<String>,
    deletingState: MutableState<Boolean>,
    hintState: MutableState<String>,
    errorState: MutableState<String?>
) {
    Column {
        Text(stringResource(R.string.account_delete_body), color = bodyTextColor())
        Spacer(Modifier.height(12.dp))
        Text(stringResource(R.string.account_delete_caveats), color = bodyTextColor())
        Spacer(Modifier.height(16.dp))
        // Every keystroke is written straight back to inputState. The field is read-only while
        // deletingState is true, and its label is read from hintState, so the caller can change
        // the prompt.
        TextField(
            value = inputState.value,
            onValueChange = { inputState.value = it },
            enabled = !deletingState.value,
            label = { Text(hintState.value) },
            singleLine = true
        )
        // When errorState is null, both the spacer and the error text are skipped, so no empty 8
        // dp gap is left under the field.
        errorState.value?.let {
            Spacer(
                modifier = Modifier
                    .height(8.dp)
            )
            Text(it, color = errorTextColor())
        }
    }
}
