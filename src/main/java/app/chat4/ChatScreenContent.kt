/*
 * Builds the stack of panels above and including the chat input: reply and edit bars, quick
 * replies, slash-command and @mention suggestions, two text banners and the input bar. What is
 * shown comes from the ChatUiState in replyState and from flows on chatState collected as state,
 * so changes to either recompose the column. User actions go to small callable objects built
 * around chatState, each picked by an integer code. Panels stack top to bottom in declaration
 * order, and several can show at once, such as the reply and edit bars together.
 */
package app.chat4

import account.AccountIdentity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bratenor.messenger.foss.R
import java.util.Locale
import app.chat3.ChatUiState
import app.chat3.ChatViewModel2
import app.chat3.GroupAdminSnapshot
import app.chat.PaidMessages
import theme.accentColor
import theme.bannerColor
import theme.panelColor
import theme.secondaryTextColor

@Composable
fun ChatScreenContent(
    chatState: ChatViewModel2,
    paidPostId: Long?,
    onAction: () -> Unit,
    replyState: State<ChatUiState>,
    mentionsEnabled: State<Boolean>,
    adminState: State<GroupAdminSnapshot?>,
    appContext: Context,
    bannerText: State<String?>,
    forwardState: MutableState<Boolean>,
    clearSearch: MutableState<Boolean>,
    clearMentions: MutableState<Boolean>,
    membersState: State<List<MemberRow>>,
) {
    Column {
        // Reading replyState.value here subscribes the whole column to the UI state, so every
        // input edit recomposes all the conditional panels below.
        val ui = replyState.value
        val reply = ui.replyingTo
        if (reply != null) {
            Row(
                modifier = Modifier.fillMaxWidth().background(panelColor()).padding(12.dp, 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(Modifier.width(3.dp).height(28.dp).background(accentColor()))
                Spacer(Modifier.width(8.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        stringResource(R.string.chat_reply_cd),
                        color = accentColor(),
                        style = MaterialTheme.typography.labelSmall,
                    )
                    Text(
                        reply.preview,
                        color = secondaryTextColor(),
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // The same StateUpdateAction class gets code 0 here and code 1 in the edit bar;
                // only that integer tells the two actions apart.
                IconButton(onClick = StateUpdateAction(chatState, 0), content = AppBarActions.cancelReply)
            }
        }
        if (ui.editingMsgId != null) {
            Row(
                modifier = Modifier.fillMaxWidth().background(panelColor()).padding(12.dp, 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.Default.Edit,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = accentColor(),
                )
                Spacer(Modifier.width(10.dp))
                Text(
                    stringResource(R.string.chat_editing_label),
                    modifier = Modifier.weight(1f),
                    color = accentColor(),
                    style = MaterialTheme.typography.labelMedium,
                )
                IconButton(onClick = StateUpdateAction(chatState, 1), content = AppBarActions.cancelEdit)
            }
        }
        val quickReplies = chatState.quickReplies.collectAsState()
        // Quick replies show only when the draft is blank and no reply or edit is in progress; a
        // spaces-only draft still counts as blank, so they stay visible.
        if (quickReplies.value.isNotEmpty() && ui.input.isBlank() && ui.editingMsgId == null && ui.replyingTo == null) {
            LazyRow(
                modifier = Modifier.fillMaxWidth().padding(8.dp, 4.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                quickReplyItems(quickReplies, chatState)
            }
        }
        val showCommands by chatState.showCommands.collectAsState()
        val commands by chatState.commands.collectAsState()
        if (showCommands && commands.isNotEmpty()) {
            val input = ui.input
            // Commands matching a single-word input that starts with '/'
            val matches = remember(input, commands) {
                // Any whitespace in the input, as in "/ban bob", gives no matches.
                if (input.startsWith("/") && input.none { it.isWhitespace() }) {
                    // The slash is dropped and the rest lowercased before prefix matching against
                    // each command's first element, keeping at most eight. "/He" looks for "he",
                    // and a bare "/" matches the first eight commands. A command whose first
                    // element has capitals can only match a bare slash.
                    commands.filter { it.first.startsWith(input.drop(1).lowercase(Locale.ROOT)) }.take(8)
                } else {
                    emptyList()
                }
            }
            if (matches.isNotEmpty()) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
                    color = panelColor(),
                    tonalElevation = 4.dp,
                ) {
                    CommandSuggestions(matches, chatState)
                }
            }
        }
        if (mentionsEnabled.value) {
            // A null admin snapshot gives an empty member list, so no mention suggestions can
            // appear.
            val members = adminState.value?.members ?: emptyList()
            // Last word of the input without its leading '@', or null when it is no mention
            val query = remember(ui.input) {
                var word = ui.input
                // Scans back to the last whitespace and keeps what follows it; with no whitespace
                // the whole input is the word, and for "hi @an" the word is "@an".
                for (i in word.lastIndex downTo 0) {
                    if (word[i].isWhitespace()) {
                        word = word.substring(i + 1)
                        break
                    }
                }
                // The query is the word without '@', so "@an" gives "an". A lone "@" gives an
                // empty query that matches every member, and input ending in a space leaves an
                // empty word and null.
                if (word.startsWith("@") && word.length >= 1) word.drop(1) else null
            }
            if (query != null) {
                // Remember has no keys here, so the account id is read once and kept while this
                // branch stays in composition.
                val ownId = remember { AccountIdentity.ownId(appContext) }
                val matches = remember(query, members) {
                    // Drops the user's own account by case-insensitive id. It then keeps members
                    // whose username starts with the query, ignoring case and treating a null
                    // username as empty, up to five.
                    members.filter { !it.id.equals(ownId, ignoreCase = true) }
                        .filter { (it.username ?: "").startsWith(query, ignoreCase = true) }
                        .take(5)
                }
                if (matches.isNotEmpty()) {
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp),
                        color = panelColor(),
                        tonalElevation = 4.dp,
                    ) {
                        MentionSuggestions(matches, query, chatState, replyState)
                    }
                }
            }
        }
        val banner = bannerText.value
        if (banner != null) {
            Text(
                text = banner,
                modifier =
                    Modifier.fillMaxWidth().background(bannerColor()).padding(14.dp, 6.dp),
                color = secondaryTextColor(),
                fontSize = 12.sp,
            )
        }
        // Shown only when a paid post id is given; the id goes through PaidMessages.encodeLong
        // into the paid_banner string, and the same id is handed to SendAction below.
        if (paidPostId != null) {
            Text(
                text = stringResource(R.string.paid_banner, PaidMessages.encodeLong(paidPostId)),
                modifier =
                    Modifier.fillMaxWidth().background(bannerColor()).padding(14.dp, 6.dp),
                color = secondaryTextColor(),
                fontSize = 12.sp,
            )
        }
        // Arguments are positional, so their order must match ChatInputBar's parameters. Several
        // share a class and differ only by integer code, so a swap would still compile and wire
        // the wrong action. The two ShowFlagAction objects are remembered, keeping the same
        // instances across recompositions, while the other handlers are rebuilt each time.
        ChatInputBar(
            ui.input,
            ChatInputCallback(chatState, 5),
            SendAction(chatState, paidPostId, replyState, forwardState),
            ChatInputEvent(chatState, 0),
            ChatInputCallback(chatState, 2),
            ChatInputHandler(chatState, 0),
            onAction,
            ChatInputHandler(chatState, 1),
            remember { ShowFlagAction(clearSearch, 14) },
            remember { ShowFlagAction(clearMentions, 15) },
            ChatInputListener(chatState, 2),
            ui.pendingBurn,
            ChatInputCallback(chatState, 3),
            ui.pendingReminderAt,
            ChatInputCallback(chatState, 4),
            membersState.value,
            ui.sendError,
        )
    }
}
