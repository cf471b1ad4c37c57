/*
 * Validates the cloud-backup password held in Compose state and, only when it passes, launches
 * enableCloudBackup in a coroutine with every state holder, so that call can report progress and
 * results.
 */
package app.contacts

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Checks the cloud password (at least 8 characters, matching its confirmation) and then starts the work in [scope]. */
internal fun cloudPasswordAction(
    context: Context,
    passwordState: MutableState<String>,
    messageState: MutableState<String?>,
    validState: MutableState<Boolean>,
    confirmState: MutableState<String>,
    busyState: MutableState<Boolean>,
    resultState: MutableState<String>,
    doneState: MutableState<Boolean?>,
    scope: CoroutineScope
) {
    // Length is checked first, so a 5-character password that also differs from its confirmation
    // shows only the too-short message.
    if (passwordState.value.length < 8) {
        messageState.value = context.getString(R.string.cloud_pwd_too_short)
        validState.value = false
    } else if (passwordState.value != confirmState.value) {
        messageState.value = context.getString(R.string.cloud_pwd_mismatch)
        validState.value = false
    } else {
        // Busy is raised and any old message is cleared before launching. Nothing here resets
        // busyState afterwards; it is handed to enableCloudBackup with the other states.
        busyState.value = true
        messageState.value = null
        scope.launch {
            enableCloudBackup(context, passwordState, resultState, doneState, messageState, validState, confirmState, busyState)
        }
    }
}
