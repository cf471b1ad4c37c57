package app.chat.ui

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.volunteer.HelperInviteHolder
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.NodeQrUtils
import com.bratenor.messenger.network.helper.HelpInvite
import com.bratenor.messenger.network.helper.HelpInviteController.GuestState

/**
 * The guest side of a help invite: a friend's link (MainActivity.handleIntent hands it to
 * HelpInviteController.onLink) drives this dialog, one per guest state. Confirm joins or backs out,
 * ShowReply shares the reply link back to the friend, Connected can be dismissed or disconnected, and
 * the end states are acknowledged with OK, which returns the controller to Idle.
 */
@Composable
fun HelperInviteScreen() {
    val controller = HelperInviteHolder.inviteController
    val state by controller.guestState.collectAsState()
    val context = LocalContext.current
    // The Connected state the user acknowledged; the dialog stays hidden while that channel is up.
    var dismissed by remember { mutableStateOf<GuestState?>(null) }
    LaunchedEffect(state) { if (state !== GuestState.Connected) dismissed = null }
    val cancel = stringResource(R.string.common_cancel) to controller::cancelJoin
    val ok = stringResource(R.string.common_ok) to controller::cancelJoin
    when (val s = state) {
        GuestState.Idle -> Unit
        is GuestState.Confirm -> HelperInviteDialog(stringResource(R.string.helper_invite_confirm),
            stringResource(R.string.helper_invite_connect) to controller::confirmJoin, cancel)
        GuestState.Joining -> HelperInviteDialog(stringResource(R.string.helper_invite_joining), null, cancel, progress = true)
        is GuestState.ShowReply -> {
            val hint = stringResource(R.string.helper_share_app_hint)
            val message = stringResource(R.string.helper_invite_send_back)
            val share = {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, HelpInvite.shareText(s.webLink, s.appLink, hint))
                context.startActivity(Intent.createChooser(send, message).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            HelperInviteDialog(message, stringResource(R.string.helper_friend_share) to share, cancel, qr = s.webLink)
        }
        GuestState.Connected -> if (dismissed !== s) HelperInviteDialog(stringResource(R.string.helper_search_connected),
            stringResource(R.string.common_ok) to { dismissed = s }, stringResource(R.string.helper_invite_disconnect) to controller::cancelJoin)
        GuestState.AlreadyConnected -> HelperInviteDialog(stringResource(R.string.helper_invite_already), ok, null)
        GuestState.Expired -> HelperInviteDialog(stringResource(R.string.helper_invite_expired), ok, null)
        GuestState.Invalid -> HelperInviteDialog(stringResource(R.string.helper_invite_invalid), ok, null)
        GuestState.Failed -> HelperInviteDialog(stringResource(R.string.helper_invite_failed), ok, null)
    }
}

/** A plain dialog under the invite title: [message], a progress bar or the QR of [qr], and up to two labelled buttons. */
@Composable
private fun HelperInviteDialog(
    message: String,
    confirm: Pair<String, () -> Unit>?,
    dismiss: Pair<String, () -> Unit>?,
    progress: Boolean = false,
    qr: String? = null,
) {
    val bitmap = remember(qr) { qr?.let { NodeQrUtils.generateBitmap(it, 512) } }
    AlertDialog(
        onDismissRequest = {},
        title = { Text(stringResource(R.string.helper_invite_title)) },
        text = {
            Column {
                bitmap?.let { Image(it.asImageBitmap(), stringResource(R.string.helper_qr_content_desc), Modifier.size(220.dp)) }
                if (progress) LinearProgressIndicator()
                Text(message)
            }
        },
        confirmButton = { confirm?.let { (label, action) -> TextButton(onClick = action) { Text(label) } } },
        dismissButton = dismiss?.let { (label, action) -> { TextButton(onClick = action) { Text(label) } } },
    )
}
