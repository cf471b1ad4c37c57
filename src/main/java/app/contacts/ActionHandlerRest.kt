package app.contacts

// Moved out of ActionHandler.kt: the invite, passcode and share-server actions, which nothing in
// the first commit calls; shareInvite, Identity.publicKey, savePasscode and startShareServer
// exist nowhere.

import android.content.Context
import androidx.compose.runtime.MutableState
import app.share.ShareServer
import app.wallet.Identity
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

// ---- Share node + invite helpers ----

/** Shares an invitation for the local identity, or reports [noIdentityMessage] when there is none. */
internal fun inviteAction(
    context: Context,
    noIdentityMessage: String,
    chooserTitle: String,
    subject: String,
    inviteMessage: String,
    inviteFooter: String,
    inviteFocus: MutableState<Boolean>,
    inviteError: MutableState<String?>,
    invitePending: MutableState<Boolean>
) {
    // Focus is dropped on every attempt, whether or not an invitation is shared.
    inviteFocus.value = false
    val address = Identity.address(context)
    // A null and a blank address both count as having no identity.
    if (address != null && !address.isBlank()) {
        shareInvite(context, address, Identity.publicKey(context), chooserTitle, subject, inviteMessage, inviteFooter)
    } else {
        inviteError.value = noIdentityMessage
        invitePending.value = true
    }
}

/** Checks that the passcode matches its confirmation and has at least 4 characters, then saves it in [scope]. */
internal fun passcodeAction(
    mismatchMessage: String,
    tooShortMessage: String,
    scope: CoroutineScope,
    passcodeState: MutableState<String>,
    passcodeConfirmState: MutableState<String>,
    errorState: MutableState<String?>,
    busyState: MutableState<Boolean>,
    context: Context,
    doneState: MutableState<Boolean>
) {
    // Unlike the cloud password, the match is checked first, so differing short entries report the
    // mismatch.
    if (passcodeState.value != passcodeConfirmState.value) {
        errorState.value = mismatchMessage
    } else if (passcodeState.value.length < 4) {
        // A 4-character passcode passes; 3 does not.
        errorState.value = tooShortMessage
    } else {
        busyState.value = true
        errorState.value = null
        scope.launch {
            savePasscode(context, passcodeState, busyState, doneState, errorState)
        }
    }
}

/** Stops the running share server, or creates a new one and starts it in [scope]. */
internal fun shareServerAction(
    nodesDir: File,
    mode: String,
    password: String?,
    scope: CoroutineScope,
    serverState: MutableState<ShareServer?>,
    urlsState: MutableState<List<String>>,
    portState: MutableState<String?>,
    nodeStartFailed: String,
    errorState: MutableState<String?>
) {
    // A non-null server is treated as running, so the same action toggles stop and start.
    val server = serverState.value
    if (server != null) {
        server.stop()
        serverState.value = null
        urlsState.value = emptyList()
    } else {
        val newServer = ShareServer(
            nodesDir,
            portState.value!!,
            mode,
            password
        )
        scope.launch {
            startShareServer(newServer, nodeStartFailed, errorState, serverState, urlsState)
        }
    }
}
