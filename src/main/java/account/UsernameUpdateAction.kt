/*
 * Performs one username change against the API and maps the outcome onto caller-owned state.
 * invoke suspends, so it must run inside a coroutine. Each path clears savingState first, then
 * either calls onSuccess or writes errorMessage.
 */
package account

import android.content.Context

import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.UsernameChangeRequest

import androidx.compose.runtime.MutableState

/**
 * Sends a username change request. Clears [savingState] once the call returns, then reports
 * the accepted name through [onSuccess] or a message through [errorMessage].
 */
class UsernameUpdateAction(
    private val context: Context,
    private val newUsername: String,
    private val savingState: MutableState<Boolean>,
    private val onSuccess: (String) -> Unit,
    private val errorMessage: MutableState<String?>
) {
    suspend fun invoke() {
        // runCatching turns a thrown network or parsing error into a failure that is handled at
        // the end instead of escaping invoke.
        val result = runCatching {
            ApiClient.get(context).updateUsername(UsernameChangeRequest(newUsername))
        }
        savingState.value = false
        result.onSuccess { response ->
            val body = response.body()
            if (response.isSuccessful && body?.ok == true) {
                // If the server omits username, the requested name is reported instead.
                onSuccess(body.username ?: newUsername)
            } else {
                errorMessage.value = when (response.code()) {
                    401 -> context.getString(R.string.error_unauthorized)
                    409 -> context.getString(R.string.profile_username_taken)
                    // For a 400, the server's own error text is used first; a 400 with no body
                    // shows the validation string.
                    400 -> body?.error ?: context.getString(R.string.profile_username_validation)
                    else -> context.getString(R.string.error_generic)
                }
            }
        }
        result.onFailure {
            errorMessage.value = context.getString(R.string.error_network)
        }
    }
}
