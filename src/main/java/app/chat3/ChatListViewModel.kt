package app.chat3

import android.content.Context
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.AddressUtils
import app.chat.AntiSpam
import app.chat.PaidMessages
import app.chat.RecipientCollector
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.ChatMetaEntity
import com.bratenor.messenger.network.ChatEntry
import com.bratenor.messenger.network.WsState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class ChatListViewModel(val context: Context) : ViewModel() {

    val repository = (context.applicationContext as NoraApp).chatRepository
    val webSocket  = (context.applicationContext as NoraApp).wsManager

    private val _state   = MutableStateFlow(ChatListUiState(emptyList<Any>(), emptyList<Any>(), emptyList<Any>(), WsState.DISCONNECTED, false, false, emptyList<Any>(), null, emptyMap<Any, Any>(), false))
    val mutableState: MutableStateFlow<ChatListUiState> get() = _state
    var chatEntries: List<ChatEntry>? = null
    val state: StateFlow<ChatListUiState> = _state

    var chatsJob: Job? = null

    init {
        webSocket.connect()
        viewModelScope.launch { webSocket.state.collect { ws -> _state.update { it.copy(wsState = ws) } } }
        // Each incoming message is stored through the repository, then the list is re-read.
        viewModelScope.launch { listenIncomingMessages() }
        viewModelScope.launch {
            AppDatabase.getDatabase(context).folderDao()
                .observeFolders().collect { list ->
                    _state.value = _state.value.copy(folders = list)
                }
        }
        // The folders with their members (ChatListUiState.folderMembership), for the folder picked above the list.
        viewModelScope.launch { loadFolders() }
        observeChats()
    }

    /** Picks the folder whose chats the list shows ([ChatListUiState.activeFolder]); null shows every chat. */
    fun selectFolder(folderId: String?) {
        _state.update { it.copy(activeFolder = folderId) }
    }

    var reconnectDelay = 3000L

    @JvmField val pendingTimestamps = ConcurrentHashMap<String, Any>()

    fun refresh() {
        viewModelScope.launch {
            val rows = repository.refreshChats()
            val snapshot = buildChatList(rows)
            saveAcceptedPeers(rows)
            // Only this path sets initialLoadDone; the observed stream in observeChats does not.
            _state.value = _state.value.copy(chats = snapshot, initialLoadDone = true)
        }
    }

    /**
     * Seeds [AntiSpam]'s accepted set with the collected addresses and the
     * given conversation peers, but only while it hasn't been seeded yet. The
     * seeded check and the write both run under the store's lock.
     */
    suspend fun saveAcceptedPeers(rows: List<ChatEntry>) {
        // Skips the group member collection on disk once seeding is done.
        if (AntiSpam.isSeeded(context)) return
        val groupMembers = withContext(Dispatchers.IO) {
            // If collecting group members fails, seeding still goes ahead with the conversation
            // peers alone.
            runCatching { RecipientCollector.collect(context) }.getOrDefault(emptyList())
        }
        val conversationPeers = rows.map { it.peerAddress }
        val accepted = groupMembers + conversationPeers
        // The seeded check is repeated under the lock because two refreshes can both pass the
        // first check while group members are being collected; only the first to take the lock
        // writes.
        synchronized(AntiSpam) {
            if (!AntiSpam.isSeeded(context)) {
                val addresses = accepted
                    .filter { AddressUtils.isAddress(it) }
                    .map { it.lowercase() }
                // The new addresses are added to the existing accepted set, not written over it.
                // They are lowercased to match the lowercase lookup in buildChatList.
                AntiSpam.prefs(context).edit()
                    .putStringSet("accepted", AntiSpam.readStringSet(context, "accepted") + addresses)
                    .putBoolean("seeded", true)
                    .apply()
                // Bumping version marks each seeding write; it runs only once per seeding.
                AntiSpam.version.value = AntiSpam.version.value + 1
            }
        }
    }

    /** Marks [peerAddress]'s thread composing or idle. */
    fun setTyping(peerAddress: String, typing: Boolean) {
        // Typing stores the current time, not a future deadline; idle stores null.
        val typingUntil = if (typing) System.currentTimeMillis() else null
        viewModelScope.launch {
            val chatMetaDao = AppDatabase.getDatabase(context).chatMetaDao()
            // A chat with no meta row yet gets one; UPDATE alone would change nothing.
            if (chatMetaDao.findChatMeta(peerAddress) == null) chatMetaDao.upsert(ChatMetaEntity(peerAddress, archivedAt = typingUntil))
            else chatMetaDao.setArchivedAt(peerAddress, typingUntil)
        }
    }

    fun observeChats(): Job = viewModelScope.launch {
        loadChatListJob(this@ChatListViewModel)
    }

    suspend fun buildChatList(
        rows: List<ChatEntry>,
    ): List<ChatListEntry> {
        // Holds every row received, including rows filtered out below.
        chatEntries = rows
        val db = AppDatabase.getDatabase(context)
        val chatMetaDao = db.chatMetaDao()
        val userDao = db.userDao()
        val groupDao = db.groupDao()
        val scheduledMessageDao = db.messageDao()

        // The accepted set decides between the requests and the main list.
        // Fail open (treat everyone as accepted) when the store hasn't been
        // seeded or the lookup fails.
        val accepted: HashSet<String>? =
            if (AntiSpam.isSeeded(context)) {
                runCatching {
                    withContext(Dispatchers.IO) {
                        RecipientCollector.collect(context)
                    }.toHashSet()
                }.getOrNull()
            } else {
                null
            }

        val visibleRows = rows.filter { row ->
            // Rejected peers are hidden, and so are chats with nothing newer
            // than their dismissal.
            val rejected = runCatching {
                // A failed rejection lookup counts as not rejected, so the chat stays visible.
                PaidMessages.isRejected(row.peerAddress)
            }.getOrDefault(false)
            if (rejected) {
                false
            } else {
                val dismissedAt = AntiSpam.getDismissedAt(context, row.peerAddress)
                // A strict comparison, so a chat whose last message has exactly the dismissal
                // timestamp stays hidden.
                row.lastTimestamp > dismissedAt
            }
        }

        val dmEntries = visibleRows.map { row ->
            val meta = chatMetaDao.findChatMeta(row.peerAddress)
            val user = userDao.findUserById(row.peerAddress)
            ChatListEntry(
                peerAddress = row.peerAddress,
                peerUsername = row.peerUsername,
                peerLocalNickname = user?.localNickname?.takeIf { !it.isBlank() },
                lastTimestamp = row.lastTimestamp,
                unreadCount = row.unreadCount,
                archivedAt = meta?.archivedAt,
                pinnedAt = meta?.pinnedAt,
                isGroup = false,
                mutedUntil = meta?.mutedUntil,
                isBot = user?.isBot == true,
                isRequest = accepted?.contains(row.peerAddress.lowercase()) == false,
            )
        }

        // chat_groups, newest first
        val groups = groupDao.getAll()
        // No query when there are no groups. If the query fails, each group falls back to its
        // createdAt.
        val schedLast = if (groups.isEmpty()) emptyMap() else
            runCatching {
                scheduledMessageDao
                    .lastTimestampsByRecipient(groups.map { it.id })
                    .associate { it.recipientId to it.lastTs }
            }.getOrDefault(emptyMap())

        val groupEntries = groups.map { group ->
            val inviter = group.pendingFrom?.let { userDao.findUserById(it) }
            // Groups sort by their latest scheduled message, or by creation time if they have
            // none. Unread is always 0, and pinned and muted are null.
            ChatListEntry(
                peerAddress = group.id,
                peerUsername = group.name,
                peerLocalNickname = null,
                lastTimestamp = schedLast[group.id] ?: group.createdAt,
                unreadCount = 0,
                archivedAt = group.archivedAt,
                pinnedAt = null,
                isGroup = true,
                mutedUntil = null,
                // A pending invite (pendingFrom) puts the group among the
                // requests, together with the inviter.
                isBot = false,
                isRequest = group.pendingFrom != null,
                inviterAddr = group.pendingFrom,
                inviterName = inviter?.localNickname?.takeIf { !it.isBlank() }
                    ?: inviter?.username?.takeIf { !it.isBlank() },
            )
        }

        // The sort is stable, so on equal timestamps groups stay ahead of direct chats.
        return (groupEntries + dmEntries)
            .sortedByDescending { it.lastTimestamp }
    }

    fun setSearchQuery(q: String?) { viewModelScope.launch { MessageSearchJob(this@ChatListViewModel, q ?: "").run() } }

    fun toggleShowArchived() {
        _state.update { it.copy(showArchived = !it.showArchived) }
    }

    /**
     * Set the per-chat mute policy for [peerAddress]:
     * – `null`        → unmute (set mutedUntil = null)
     * – `Long.MAX_VALUE` → mute forever
     * – other ms → mute until (now + ms)
     */
    fun setMutedUntil(peerAddress: String, durationMs: Long?) {
        val mutedUntil = when {
            durationMs == null            -> null
            // Forever is passed through as is, because now + Long.MAX_VALUE would overflow to a
            // negative time. For example, 3_600_000 mutes until one hour from now.
            durationMs == Long.MAX_VALUE  -> Long.MAX_VALUE
            else                          -> System.currentTimeMillis() + durationMs
        }
        viewModelScope.launch {
            val chatMetaDao = AppDatabase.getDatabase(context).chatMetaDao()
            if (chatMetaDao.findChatMeta(peerAddress) == null) chatMetaDao.upsert(ChatMetaEntity(peerAddress, mutedUntil = mutedUntil))
            else chatMetaDao.setMutedUntil(peerAddress, mutedUntil)
            refresh()
        }
    }

    private companion object
}
