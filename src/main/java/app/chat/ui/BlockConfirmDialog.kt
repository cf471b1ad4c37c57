package app.chat.ui

import android.content.Context
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.actions.ActionLambda
import app.compose.ContentLambda

/**
 * The chat menu's block confirmation (the screen's showBlockConfirm): its Block runs ActionLambda kind 11,
 * which adds the peer to BlockList, says so in a toast and closes the dialog.
 */
@Composable
fun BlockConfirmDialog(context: Context, peerId: String, peerName: String, showBlockConfirm: MutableState<Boolean>) {
    if (!showBlockConfirm.value) return
    val close = { showBlockConfirm.value = false }
    AlertDialog(
        onDismissRequest = close,
        confirmButton = { TextButton(onClick = { ActionLambda(context, peerId, close, 11)() }) { ActionButtonContent.BlockButton.render(this) } },
        dismissButton = { TextButton(onClick = close) { ActionButtonContent.ModerationCancelButton.render(this) } },
        text = { ContentLambda(peerName, 5).render() },
    )
}
