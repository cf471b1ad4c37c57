/*
 * Carries out the profile screen's username, logout and account-deletion actions as objects built
 * over the screen's shared MutableState holders. Dialog visibility, busy flags and error text live
 * in those states, so each action reports by writing to them instead of returning a value. Node
 * calls run inside runCatching, so a thrown error becomes error text or is dropped. Both exit
 * paths run Identity.logout, then ApiClient.reset, then the caller's callback.
 */
package account

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat2.HardwareWalletRepository
import app.compose.invokeComposable
import app.contacts.DeleteAccountContent
import app.wallet.Identity
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.AccountDeletion
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.DeleteAccountRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The profile screen's actions, as ProfileScreenKt's composer code hands them on.

/** Reads the username the node holds for [address] into [remoteUsername]; a failed read leaves it as it was. */
class FetchUsernameEffect(
    private val context: Context,
    private val address: String,
    private val remoteUsername: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An empty address has nothing to look up, so no request is made and the state keeps its
        // value.
        if (address.isEmpty()) return
        // Any failure, or a null username in the reply, leaves remoteUsername untouched; only a
        // non-null name overwrites it.
        runCatching { ApiClient.get(context).getUserKey(address).username }
            .getOrNull()?.let { remoteUsername.value = it }
    }
}

/** Keeps a username the node accepted as the session's own and closes the username dialog. */
class UsernameSavedLambda(
    private val context: Context,
    private val savedUsername: MutableState<String?>,
    private val visible: MutableState<Boolean>,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(username: String) {
        // The accepted name goes into the prefs under "username" before savedUsername changes and
        // before the dialog closes.
        Identity.getPrefs(context).edit().putString("username", username).apply()
        savedUsername.value = username
        visible.value = false
    }
}

/** The username dialog's save button: sends the change and reports back through [onSaved] or [error]. */
class SaveUsernameButton(
    private val canSave: Boolean,
    private val scope: CoroutineScope,
    private val saving: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val context: Context,
    private val username: String,
    private val onSaved: (String) -> Unit,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) {
        // A click sets saving and clears any old error before launching, so the spinner and the
        // cleared state show at once. UsernameUpdateAction gets saving, onSaved and error to
        // report back through.
        TextButton(
            enabled = canSave,
            onClick = {
                saving.value = true
                error.value = null
                scope.launch { UsernameUpdateAction(context, username, saving, onSaved, error).invoke() }
            },
        ) {
            if (saving.value) CircularProgressIndicator(Modifier.size(18.dp)) else Text(stringResource(R.string.common_save))
        }
    }
}

/** The username field; [valid] marks text that the username rules accept. */
class FieldContentLambda(
    private val valid: Boolean,
    private val input: MutableState<String>,
    private val error: MutableState<String?>,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) {
        // A stored error takes precedence; otherwise the validation text shows only for non-blank
        // input that is not valid. With valid false, "" gives null and "ab" gives the validation
        // text.
        val message = error.value ?: if (!valid && input.value.isNotBlank()) stringResource(R.string.profile_username_validation) else null
        // Every edit is lowercased before it is stored and clears the stored error, so an old
        // rejection disappears as soon as the user types.
        OutlinedTextField(
            value = input.value,
            onValueChange = { input.value = it.lowercase(); error.value = null },
            label = { MessageDescriptors.descriptorL(currentComposer, 0) },
            singleLine = true,
            isError = message != null,
            supportingText = message?.let { { Text(it) } },
        )
    }
}

/** Confirms the logout: drops the session on this device, then leaves through [onLogout]. */
class ConfirmButtonLambda(
    private val scope: CoroutineScope,
    private val visible: MutableState<Boolean>,
    private val context: Context,
    private val onLogout: () -> Unit,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) {
        TextButton(onClick = {
            visible.value = false
            scope.launch {
                // The order is: drop the session on this device, then ApiClient.reset, then
                // onLogout.
                Identity.logout(context)
                ApiClient.reset()
                onLogout()
            }
        }) { MessageDescriptors.descriptorC(this, currentComposer, 0) }
    }
}

/** The delete dialog's body: what deleting means, the name to type and the last error. */
class ConfirmInputContent(
    private val confirmText: MutableState<String>,
    private val deleting: MutableState<Boolean>,
    private val savedUsername: MutableState<String?>,
    private val error: MutableState<String?>,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) {
        DeleteAccountContent(confirmText, deleting, savedUsername as MutableState<String>, error)
    }
}

/**
 * Deletes the account once the user typed its name (or address): signs the deletion proof, asks the
 * node, and only on its ok wipes this device's data and leaves through [onLogout].
 */
class DeleteAccountConfirmButton(
    private val deleting: MutableState<Boolean>,
    private val savedUsername: MutableState<String?>,
    private val confirmText: MutableState<String>,
    private val scope: CoroutineScope,
    private val error: MutableState<String?>,
    private val context: Context,
    private val onLogout: () -> Unit,
    private val address: String,
    private val visible: MutableState<Boolean>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) {
        // The text to type is the saved username, or the wallet address when there is none. The
        // button is enabled only when the trimmed input equals that text exactly and no deletion
        // is running. With saved "alice", the input " alice " enables it and "Alice" does not.
        val expected = savedUsername.value ?: address
        TextButton(
            enabled = !deleting.value && confirmText.value.trim() == expected,
            onClick = { scope.launch { delete() } },
        ) { MessageDescriptors.descriptorG(this, currentComposer, 0) }
    }

    private suspend fun delete() {
        // Setting deleting disables the confirm button during the request, and clearing error
        // makes only this attempt's outcome show.
        deleting.value = true
        error.value = null
        val result = runCatching {
            // issuedAt is in Unix seconds, and the same value goes into both the signed proof
            // message and the request.
            val issuedAt = System.currentTimeMillis() / 1000
            val signer = HardwareWalletRepository.resolveSigner(context)
            // The signer's reply is cast to String, so any other reply throws inside runCatching
            // and ends up as an error message.
            val signature = signer.requestRpc(AccountDeletion.proofMessage(address, issuedAt)) as String
            val response = ApiClient.get(context).deleteAccount(DeleteAccountRequest(address, issuedAt, signature))
            AccountDeletion.Result(ok = response.ok, address = response.address, deletedAt = response.deletedAt,
                tombstoneExpiresAt = response.tombstoneExpiresAt, notes = response.notes)
        }
        deleting.value = false
        val answer = result.getOrNull()
        // mayWipeLocally receives null when the call threw. On refusal the message prefers the
        // exception's message, then answer.error, then the generic string.
        if (!AccountDeletion.mayWipeLocally(answer)) {
            error.value = result.exceptionOrNull()?.message ?: answer?.error ?: context.getString(R.string.error_generic)
            return
        }
        // The database is cleared on the IO dispatcher before logout, and ClearAppDatabase is
        // invoked as a suspend lambda with this IO scope.
        withContext(Dispatchers.IO) {
            (ClearAppDatabase(context, null) as suspend (CoroutineScope) -> Any?).invoke(this)
        }
        Identity.logout(context)
        ApiClient.reset()
        visible.value = false
        onLogout()
    }
}
