package app.core

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat3.ChatListEntry
import app.chat3.ChatListViewModel
import app.chat5.ShareTarget
import com.bratenor.messenger.foss.R

/**
 * The chat list (the "chats" route): the chats of [ChatListViewModel], each opening its chat
 * through [onOpenChat] with the peer's address and shown name; the top bar leads to the contacts,
 * and its menu to the wallet, helping others, settings, the call history, the account and logging out. While a share
 * into the app is pending, the list is where its chat is picked.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
internal fun ChatListScreen(
    onOpenChat: (String, String) -> Unit, onWallet: () -> Unit, onHelper: () -> Unit, onSettings: () -> Unit,
    onProfile: () -> Unit, onContacts: () -> Unit, onLogout: () -> Unit, modifier: Modifier = Modifier,
    onCalls: () -> Unit,
) {
    val context = LocalContext.current
    val viewModel = viewModel { ChatListViewModel(context.applicationContext) }
    val state by viewModel.state.collectAsState()
    // The model loads the chats when it is made; each later showing of the list (back from a chat or another route)
    // loads them again, so a chat started meanwhile is listed.
    var shownBefore by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(viewModel) { if (shownBefore) viewModel.observeChats() else shownBefore = true }
    var menuOpen by remember { mutableStateOf(false) }
    // While a share into the app waits, the list offers its chats for it: a tap hands the share on, then opens the chat.
    val share by ShareTarget.pending.collectAsState()
    // A long press on a chat opens its folders.
    var folderChat by remember { mutableStateOf<Pair<ChatListEntry, String>?>(null) }
    folderChat?.let { (entry, title) -> ChatFolderDialog(viewModel, entry, title) { folderChat = null } }
    val menu = listOf(
        R.string.wallet_title to onWallet, R.string.helper_title to onHelper, R.string.settings to onSettings,
        R.string.call_history_title to onCalls,
        R.string.settings_account_title to onProfile, R.string.logout to onLogout,
    )
    Scaffold(modifier, topBar = {
        TopAppBar(title = { Text(stringResource(R.string.app_name)) }, actions = {
            TextButton(onClick = onContacts) { Text(stringResource(R.string.contacts_title)) }
            IconButton(onClick = { menuOpen = true }) { Icon(Icons.Filled.MoreVert, stringResource(R.string.settings)) }
            DropdownMenu(menuOpen, { menuOpen = false }) {
                for ((label, action) in menu) {
                    DropdownMenuItem({ Text(stringResource(label)) }, { menuOpen = false; action() })
                }
            }
        })
    }) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding)) {
            // The folders' names, above the chats; a picked folder shows only its chats.
            item { ChatFolderRow(viewModel) }
            if (share != null) item { ListItem(headlineContent = { Text(stringResource(R.string.share_pick_chat)) }) }
            items(state.chats.filter { state.shows(it) }, key = { it.peerAddress }) { entry ->
                val title = entry.peerLocalNickname ?: entry.peerUsername ?: ScreenUtils.shortenAddress(entry.peerAddress)
                ListItem(
                    headlineContent = { Text(title) },
                    supportingContent = { Text(entry.lastDecryptedPreview ?: stringResource(R.string.chatlist_encrypted_preview)) },
                    modifier = Modifier.combinedClickable(onLongClick = { folderChat = entry to title }) {
                        if (share != null) ShareTarget.deliver(context, entry.peerAddress)
                        onOpenChat(entry.peerAddress, title)
                    },
                )
            }
        }
    }
}
