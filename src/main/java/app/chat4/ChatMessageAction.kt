/*
 * Acts as a restart lambda that re-runs MessageActions.MessageItem for a single message,
 * forwarding every captured argument together with the Composer it receives. The first
 * changed-flags word is passed with its lowest bit set by "changed or 1", and the second word is
 * passed unmodified; both go through updateChangedFlags. The default mask is passed as it is, and
 * the p1 argument is not used.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat4

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.chat.ui.PlayerState
import com.bratenor.messenger.data.entities.MessageEntity

class ChatMessageAction(
    val entity: MessageEntity,
    val messages: List<MessageEntity>,
    val playerState: PlayerState,
    val showEmojiPicker: Boolean,
    val customEmojis: Boolean,
    val onCopy: () -> Unit,
    val onReply: (MessageEntity) -> Unit,
    val onEdit: () -> Unit,
    val onDelete: () -> Unit,
    val onForward: () -> Unit,
    val onPin: () -> Unit,
    val onReact: (String, MessageEntity) -> Unit,
    val onSelect: (MessageEntity) -> Unit,
    val onLongPress: (MessageEntity, PlayerState, Boolean) -> Unit,
    val showPinMenu: Boolean,
    val showSheetDecrypted: Boolean,
    val onDismiss: () -> Unit,
    val hideDeleteEveryone: Boolean,
    val changed: Int,
    val changed1: Int,
    val default: Int,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(p0: Composer, p1: Int) {
        MessageActions.MessageItem(
            entity,
            messages,
            playerState,
            showEmojiPicker,
            customEmojis,
            onCopy,
            onReply,
            onEdit,
            onDelete,
            onForward,
            onPin,
            onReact,
            onSelect,
            onLongPress,
            showPinMenu,
            showSheetDecrypted,
            onDismiss,
            hideDeleteEveryone,
            p0,
            updateChangedFlags(this.changed or 1),
            updateChangedFlags(this.changed1),
            this.default,
        )
    }
}
