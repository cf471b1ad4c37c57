package app.core

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.MutableState
import app.chat.data.GroupDao
import app.chat.data.MessageDao
import app.chat.data.UserDao
import app.chat.ui.ScreenContent
import android.content.Context
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.MessageEntity
import app.compose.AppColors

// The starred-messages screen (moved out of ChatScreens.kt, which compiles without it).

@Composable
fun SearchScreen(onBack: () -> Unit, onOpenChat: (String, String) -> Unit) {
    val context = LocalContext.current
    val messageDao = remember { AppDatabase.getInstance(context).messageDao() }
    val knownNodeDao = remember { AppDatabase.getInstance(context).userDao() }
    val groupDao = remember { AppDatabase.getInstance(context).groupDao() }
    val results = remember { mutableStateOf(emptyList<MessageEntity>()) }
    val query = remember { mutableStateOf<String?>(null) }
    val selectedTag = remember { mutableStateOf<MessageEntity?>(null) }

    // Keyed on the query, so each change cancels the running search and starts a new one.
    LaunchedEffect(query.value) { searchMessages(messageDao, query, results) }

    val pendingItems = remember { mutableStateOf(ArrayList<Any>()) }
    val chats = remember { mutableStateOf(emptyList<String>()) }

    LaunchedEffect(Unit) { loadChats(messageDao, chats) }

    Scaffold(
        topBar = { SearchTopBar(onBack) },
        containerColor = AppColors.backgroundColor(),
    ) {
        SearchContent(it, results, context, knownNodeDao, groupDao, onOpenChat, chats, query, selectedTag, messageDao)
    }
}

/** The starred list with its tag chips; a tapped message opens its chat. */
@Composable
fun SearchContent(
    padding: PaddingValues,
    messages: MutableState<List<MessageEntity>>,
    context: Context,
    userDao: UserDao,
    groupDao: GroupDao,
    onOpenChat: (String, String) -> Unit,
    tags: MutableState<List<String>>,
    selectedTag: MutableState<String?>,
    editingMessage: MutableState<MessageEntity?>,
    messageDao: MessageDao,
) {
    ScreenContent(messages, context, userDao, groupDao, onOpenChat, tags, selectedTag, editingMessage, messageDao)
        .Content(padding)
}
