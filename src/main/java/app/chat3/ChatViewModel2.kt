/*
 * ViewModel for one conversation, direct or group, keyed by peerId. It copies the repository's and
 * socket's flows (messages, errors, pending uploads, typing, link previews) into StateFlows for
 * the chat screen. It keeps one ChatUiState in _chatState, which the input, send, upload and
 * key-change actions change through update and copy. A text send goes sendMessage, then
 * fetchLinkPreview, then resolveGroupPeer, which picks group or direct delivery by whether
 * groupDao has a row for peerId. Each new message list re-runs refreshGroupState, which sets the
 * request banner, pendingFrom and the selected owner.
 */
package app.chat3

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.AntiSpam
import app.chat.BlockList
import app.chat.PresenceTracker
import app.crypto.KeyCheckResult
import app.wallet.Identity
import com.bratenor.messenger.data.entities.GroupMemberEntity
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.ReportUserRequest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import app.chat.BurnReaper
import app.chat2.ChatRepository
import app.chat2.WalletRepo
import app.core.KeyboardPayloadParser
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.LinkPreview
import com.bratenor.messenger.data.LinkPreviews
import com.bratenor.messenger.data.entities.GroupEntity
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.network.EasClient
import com.bratenor.messenger.network.LinkPreviewResponse
import com.bratenor.messenger.network.WebSocketManager
import java.io.InterruptedIOException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * Takes the shared ChatRepository and WebSocketManager from the application object, so every chat
 * screen uses the same connection and repository.
 */
class ChatViewModel2(context: Context, peerId: String, peerUsername: String) : ViewModel() {

    /**
     * The lookup restartPolling launched last; it is cancelled before a new one starts, so at most
     * one of these lookups runs at a time.
     */
    private var refreshJob: Job? = null
    /**
     * When the last typing signal went out; onInputChanged sends at most one every 3000 ms.
     */
    private var lastTypingMillis: Long = 0L

    @JvmField val context: Context = context
    @JvmField val peerId: String = peerId
    val peerUsername: String = peerUsername

    /**
     * The application context must be a NoraApp; any other Application class throws
     * ClassCastException when this ViewModel is built.
     */
    @JvmField val messageSender: ChatRepository = (context.applicationContext as NoraApp).chatRepository
    val socket: WebSocketManager = (context.applicationContext as NoraApp).wsManager
    internal val draftStore: WalletRepo = WalletRepo(context)

    /**
     * The arguments are positional and must follow ChatUiState's constructor order. Every later
     * change goes through update with copy, which retries on a concurrent change, so two updaters
     * don't overwrite each other's fields.
     */
    private val _chatState = MutableStateFlow(
        ChatUiState(
            "", false, false, false, null, null, false, null, emptyList(), false, null, null, null, null,
            false, null, emptyList(), false, "", "ETH", "", false, null,
        )
    )
    /**
     * This exposes the mutable flow itself, so code outside can write the chat state too.
     */
    @JvmField val chatState: MutableStateFlow<ChatUiState> = _chatState

    /**
     * Despite its name, this holds the whole message list from observeMessages. The burn timer,
     * presence, read receipts, uiState and messages all read it.
     */
    private val _replyTarget = MutableStateFlow<List<MessageEntity>>(emptyList())
    val replyTarget: StateFlow<List<MessageEntity>> = _replyTarget
    private val _editTarget = MutableStateFlow<String?>(null)
    val editTarget: StateFlow<String?> = _editTarget
    private val _forwardTarget = MutableStateFlow<MessageEntity?>(null)
    val forwardTarget: StateFlow<MessageEntity?> = _forwardTarget
    private val _sendTypingEnabled = MutableStateFlow(false)
    val sendTypingEnabled: StateFlow<Boolean> = _sendTypingEnabled
    private val _readReceiptsEnabled = MutableStateFlow(false)
    val readReceiptsEnabled: StateFlow<Boolean> = _readReceiptsEnabled
    private val _attachments = MutableStateFlow<List<AttachmentItem>>(emptyList())
    val attachments: StateFlow<List<AttachmentItem>> = _attachments
    private val _mentionQuery = MutableStateFlow<Int?>(null)
    val mentionQuery: MutableStateFlow<Int?> = _mentionQuery
    private val _linkPreview = MutableStateFlow<LinkPreview.Meta?>(null)
    val linkPreview: StateFlow<LinkPreview.Meta?> = _linkPreview

    val easClient = EasClient()

    /**
     * True when groupDao has a row for peerId. It decides whether typing goes out through
     * typingState or as a socket frame, and whether syncGroup does anything.
     */
    private val _isTyping = MutableStateFlow(false)
    val isTyping: StateFlow<Boolean> = _isTyping
    private val _pendingMessagesRef = MutableStateFlow<List<PendingUpload>>(emptyList())
    val pendingMessagesRef: StateFlow<List<PendingUpload>> = _pendingMessagesRef
    private val _waitingForMembers = MutableStateFlow(false)
    val waitingForMembers: StateFlow<Boolean> = _waitingForMembers
    private val _pendingFrom = MutableStateFlow<String?>(null)
    val pendingFrom: MutableStateFlow<String?> = _pendingFrom
    private val _selectedOwner = MutableStateFlow<String?>(null)
    val selectedOwner: StateFlow<String?> = _selectedOwner
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: MutableStateFlow<String?> = _errorMessage
    /**
     * The extra buffer lets emit return without suspending while up to four signals wait for a
     * slow collector.
     */
    private val _typingState = MutableSharedFlow<Unit>(extraBufferCapacity = 4)
    val typingState: SharedFlow<Unit> = _typingState

    /**
     * The lowercased incoming sender ids that were last passed to findOwner.
     */
    private var lastMemberIds: Set<String> = emptySet()

    init {
        // An accepted, dismissed or newly seeded request set is read again, so the request banner follows it.
        viewModelScope.launch { AntiSpam.changeVersion.collect { refreshGroupState(_replyTarget.value) } }
    }

    /** The peer's safety number and words (RefreshStateJob fills them). */
    val safetyNumber = MutableStateFlow<String?>(null)
    val safetyWords = MutableStateFlow<List<String>>(emptyList())

    private val _groupNameState = MutableStateFlow<String?>(null)
    val groupName: StateFlow<String?> = _groupNameState

    /**
     * Restores the draft that onInputChanged saved in "chat_drafts" under peerId. Any error
     * reading the preferences leaves the input empty.
     */
    init {
        kotlin.runCatching {
            val draft = context.getSharedPreferences("chat_drafts", Context.MODE_PRIVATE).getString(peerId, null) ?: ""
            if (draft.isNotEmpty()) {
                _chatState.update { it.copy(inputText = draft) }
            }
        }
        // These two launches read the same group row separately: one sets _isTyping, the other the
        // group name.
        viewModelScope.launch {
            val group = withContext(Dispatchers.IO) {
                AppDatabase.getInstance(context).groupDao().getById(peerId)
            }
            // A direct chat has no group row, so this is false for it.
            _isTyping.value = group != null
        }
        viewModelScope.launch {
            val group = withContext(Dispatchers.IO) {
                AppDatabase.getInstance(context).groupDao().getById(peerId)
            }
            _groupNameState.value = group?.name
        }
        viewModelScope.launch {
            // Each emission replaces the list and then re-evaluates the banner and owner state for
            // it.
            messageSender.observeMessages(peerId).collect { messages ->
                _replyTarget.value = messages
                refreshGroupState(messages)
            }
        }
        viewModelScope.launch {
            // An incoming message with a self-destruct timer is viewed once the chat shows it: it gets its burn
            // deadline, and the reaper's alarm is pointed at the soonest one.
            _replyTarget.collect { messages ->
                val now = System.currentTimeMillis()
                // Picks incoming messages that carry a timer and have not been viewed yet.
                val shown = messages.filter { !it.isOutgoing && it.burnAfterSec != null && it.viewedAt == null }
                if (shown.isEmpty()) return@collect
                withContext(Dispatchers.IO) {
                    // The deadline is in milliseconds, computed in Long. For example, now
                    // 1,000,000 with burnAfterSec 30 gives 1,030,000.
                    shown.forEach { messageSender.messageDao.markViewed(it.id, now, now + it.burnAfterSec!! * 1000L) }
                    // Runs once, after every message in the batch is marked, so the alarm is set
                    // from all the new deadlines.
                    BurnReaper.rescheduleAlarm(context)
                }
            }
        }
        viewModelScope.launch {
            messageSender.observeErrors(peerId).collect { error ->
                _errorMessage.value = error
            }
        }
        viewModelScope.launch {
            messageSender.observePending(peerId).collect { pending ->
                _pendingMessagesRef.value = pending
            }
        }
        viewModelScope.launch {
            socket.observeTyping(peerId).collect { typing ->
                _sendTypingEnabled.value = typing
            }
        }
        viewModelScope.launch {
            messageSender.observeLinkPreview(peerId).collect { meta ->
                _linkPreview.value = meta
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            app.chat.TrustCountCache.refresh()
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Read once when the ViewModel is created; a later change of the setting does not
            // reach this instance.
            _readReceiptsEnabled.value = messageSender.readReceiptsEnabled(context)
        }
    }

    /**
     * Property initializers and init blocks run in declaration order, so this runs after the two
     * init blocks above.
     */
    private val pinnedMessageDao = AppDatabase.getInstance(context).pinnedMessageDao()
    /** The pinned messages' DAO as the compiled pin job runs it (AppDatabase hands out a ChatDatabase). */
    val chatDatabase get() = pinnedMessageDao as app.chat.data.ChatDatabase
    /**
     * WhileSubscribed(5000) keeps the query running for five seconds after the last collector
     * leaves, so a short gap between collectors doesn't restart it. The list starts empty.
     */
    val pinnedMessages = pinnedMessageDao.getPinnedMessages(peerId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Maps each upload key to its job. A successful batch removes its entry in removeUpload; a
     * failed batch keeps it.
     */
    private val uploadJobs = ConcurrentHashMap<String, Job>()
    /**
     * Upload keys marked as cancelled. updateUploadProgress and markUploadFailed throw
     * InterruptedIOException for these instead of updating the state.
     */
    private val _cancelledIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /**
     * Guards the cancelled check and the failed update in markUploadFailed.
     */
    private val _uploadLock = Any()

    // Wraps the text in a preview envelope when it contains a link that resolves in time.
    suspend fun fetchLinkPreview(body: String): String {
        // A body with no link is returned unchanged.
        val url = LinkPreviews.extractUrl(body) ?: return body
        val meta: LinkPreviewResponse? = kotlin.runCatching {
            // The fetch is capped at 8 seconds. A timeout or an exception gives null, and the text
            // goes out without a preview.
            withTimeoutOrNull(8000L) {
                withContext(Dispatchers.IO) {
                    socket.fetchLinkPreview(url)
                }
            }
        }.getOrNull()
        // A preview is used only when the response is ok and has a title or an image.
        if (meta == null || !meta.ok || (meta.title.isNullOrBlank() && meta.image.isNullOrBlank())) {
            return body
        }
        // The title is cut to 200 characters and the description to 400; the image and domain are
        // kept as given.
        val preview = LinkPreview.Meta(
            meta.title?.take(200),
            meta.description?.take(400),
            meta.image,
            meta.domain,
        )
        val json = LinkPreviews.linkPreviewJson.encodeToString(LinkPreview.Meta.serializer(), preview)
        // The result is the prefix, then the JSON, a colon and the original body, so the body
        // stays whole after the envelope.
        return "rf-preview-v1:$json:$body"
    }

    fun onInputChanged(text: String) {
        _chatState.update { it.copy(inputText = text) }
        // An empty text sends no typing signal, but its draft is still removed below.
        if (text.isNotEmpty()) {
            val now = System.currentTimeMillis()
            // Throttle: with keystrokes at 0, 1000 and 3500 ms, signals go out at 0 and 3500.
            if (now - lastTypingMillis >= 3000L) {
                lastTypingMillis = now
                // A group emits a local signal for a collector of typingState; a direct chat sends
                // a typing frame for peerId on the socket.
                if (_isTyping.value) {
                    viewModelScope.launch {
                        _typingState.emit(Unit)
                    }
                } else {
                    socket.sendTyping(peerId)
                }
            }
        }
        // Saves the draft on every change. A blank text deletes the key, so a draft of only spaces
        // is not restored; apply writes asynchronously.
        context.getSharedPreferences("chat_drafts", Context.MODE_PRIVATE)
            .edit()
            .also {
                if (text.isBlank()) it.remove(peerId) else it.putString(peerId, text)
            }
            .apply()
    }

    fun syncGroup() {
        // Only group chats are refreshed here.
        if (!_isTyping.value) return
        viewModelScope.launch {
            refreshGroupState(_replyTarget.value)
        }
    }

    fun sendAttachments(items: List<AttachmentItem>) {
        if (items.isEmpty()) return
        // The reply target is read before it is cleared, so the whole batch replies to it.
        val replyToId = _chatState.value.replyingTo?.messageId
        val first = items.first()
        val key = UUID.randomUUID().toString()
        // The batch is one pending entry named after its first item, with the sum of all sizes.
        // For example, files of 1,000 and 2,500 bytes give 3,500 bytes and a count of 2.
        val totalSize = items.sumOf { it.bytes.size.toLong() }
        val id = addPendingMessage(
            PendingUpload(key, first.filename, first.mime, totalSize, first.thumbB64, items.size, 0f, true)
        )
        _chatState.update { it.copy(replyingTo = null) }
        // Started lazily, so the job is stored in uploadJobs before it can run. Otherwise a fast
        // finish could call removeUpload before the map held it, and the entry would stay behind.
        val job = viewModelScope.launch(start = CoroutineStart.LAZY) {
            // Items are sent one after another. The first failure stops the rest, shows the error
            // and marks the whole batch as failed.
            for (item in items) {
                kotlin.runCatching {
                    messageSender.sendAttachment(socket, peerId, item.bytes, item.mime, item.filename, replyToId) { progress ->
                        updateUploadProgress(id, progress)
                    }
                }.onFailure { e ->
                    if (e is CancellationException) throw e
                    _chatState.update { it.copy(error = e.message) }
                    markUploadFailed(id)
                    return@launch
                }
            }
            // Reached only when every item was sent.
            removeUpload(id)
        }
        uploadJobs[id] = job
        job.start()
    }

    fun sendMessage() {
        // The text is trimmed, and a blank result sends nothing.
        val text = _chatState.value.inputText.trim()
        if (text.isBlank()) return
        val replyToId = _chatState.value.replyingTo?.messageId
        // The input and the reply are cleared at once, before delivery; sending stays true until
        // the attempt below ends.
        _chatState.update { it.copy(inputText = "", sending = true, replyingTo = null) }
        // The sent text is no longer a draft: reopening the chat starts with an empty input.
        context.getSharedPreferences("chat_drafts", Context.MODE_PRIVATE).edit().remove(peerId).apply()
        viewModelScope.launch {
            kotlin.runCatching {
                // The link preview envelope is added first, then the text is routed to a group or
                // a direct chat.
                resolveGroupPeer(fetchLinkPreview(text), replyToId)
            }.onFailure { e ->
                if (e is CancellationException) throw e
                _chatState.update { it.copy(error = e.message) }
            }
            // Runs after a success or a failure, so the loading indicator always stops.
            _chatState.update { it.copy(sending = false) }
        }
    }

    /** The self-destruct timer in seconds (null is off) that the messages sent from now on carry. */
    fun setBurnTimer(seconds: Int?) {
        _chatState.update { it.copy(pendingBurnSec = seconds) }
    }

    /**
     * The upload's key is returned and used as its id in all the upload helpers.
     */
    private fun addPendingMessage(upload: PendingUpload): String {
        _chatState.update { state ->
            state.copy(
                attachmentUploading = true,
                attachmentProgress = 0f,
                uploads = state.uploads + upload,
            )
        }
        return upload.key
    }

    /**
     * Removing the last upload clears the uploading flag and sets attachmentProgress to null. With
     * uploads a and b, removing a keeps the flag and the current progress.
     */
    private fun removeUpload(id: String) {
        uploadJobs.remove(id)
        _cancelledIds.remove(id)
        _chatState.update { state ->
            val filtered = state.uploads.filter { it.key != id }
            state.copy(
                attachmentUploading = filtered.isNotEmpty(),
                attachmentProgress = if (filtered.isEmpty()) null else state.attachmentProgress,
                uploads = filtered,
            )
        }
    }

    /**
     * A cancelled key throws instead of being shown as failed. Otherwise the entry gets null
     * progress and is marked failed, and stays in the list.
     */
    private fun markUploadFailed(id: String) {
        synchronized(_uploadLock) {
            if (id in _cancelledIds) throw InterruptedIOException("upload cancelled")
            _chatState.update { state ->
                state.copy(uploads = state.uploads.map { if (it.key == id) it.copy(progress = null, failed = true) else it })
            }
        }
    }

    /**
     * Re-reads the group row and publishes its pendingFrom.
     */
    fun restartPolling() {
        refreshJob?.cancel(null)
        refreshJob = viewModelScope.launch {
            val group = withContext(Dispatchers.IO) {
                AppDatabase.getInstance(context).groupDao().getById(peerId)
            }
            _pendingFrom.value = group?.pendingFrom
        }
    }

    /**
     * Re-runs on each message list and on each AntiSpam change. These may overlap, and each one
     * writes the flows it reaches.
     */
    private suspend fun refreshGroupState(messages: List<MessageEntity>) {
        val group: GroupEntity? = withContext(Dispatchers.IO) {
            AppDatabase.getInstance(context).groupDao().getById(peerId)
        }
        // In a group, the request banner is off and pendingFrom is read again through
        // restartPolling.
        if (group != null) {
            _waitingForMembers.value = false
            _pendingFrom.value = group.pendingFrom
            restartPolling()
        } else {
            _pendingFrom.value = null
            val hasIncoming = messages.any { !it.isOutgoing }
            // A direct chat with only outgoing messages shows no request banner. With any incoming
            // message, the banner shows unless AntiSpam allows the peer.
            if (!hasIncoming) {
                _waitingForMembers.value = false
            } else {
                _waitingForMembers.value = !AntiSpam.checkAllowed(context, peerId)
            }
        }
        // If the config fails to load, the feature counts as on.
        val roommateOn = kotlin.runCatching {
            BurnReaper.loadConfig(context).enabled
        }.getOrDefault(true)
        // Sender ids are lowercased with Locale.ROOT, so the same address in different letter case
        // counts as one member.
        val memberIds = messages.filter { !it.isOutgoing }.map { it.senderId.lowercase(Locale.ROOT) }.toSet()
        if (!roommateOn) {
            _selectedOwner.value = null
        } else {
            // Only look the owner up again when the set of incoming senders changed.
            if (memberIds != lastMemberIds || _selectedOwner.value == null) {
                lastMemberIds = memberIds
                val contactDao = AppDatabase.getInstance(context).contactDao()
                _selectedOwner.value = withContext(Dispatchers.IO) {
                    contactDao.findOwner(memberIds)
                }
            }
        }
    }

    private fun updateUploadProgress(id: String, progress: Float?) {
        if (id in _cancelledIds) throw InterruptedIOException("upload cancelled")
        // Progress is capped at 0.99, so no callback shows 100%; only removeUpload ends a batch.
        val normalized = progress?.coerceIn(0f, 0.99f)
        _chatState.update { state ->
            val uploadItem = state.uploads.firstOrNull { it.key == id }
            val current = uploadItem?.progress
            // An unknown id leaves the state unchanged. So does a value in the same whole percent
            // as the stored one: 0.421 after 0.428 is still 42, so no new state; 0.43 is written.
            if (uploadItem == null || normalized != null && current != null && (normalized * 100).toInt() == (current * 100).toInt()) {
                state
            } else {
                // A null progress is stored on the item, while the overall attachmentProgress
                // keeps its previous value.
                val newProgress = normalized ?: state.attachmentProgress
                val updated = state.uploads.map { if (it.key == id) it.copy(progress = normalized) else it }
                state.copy(attachmentProgress = newProgress, uploads = updated)
            }
        }
    }

    // Sends to a group when the peer is one, otherwise as a direct message.
    internal suspend fun resolveGroupPeer(text: String, replyToId: String?) {
        // The group check reads the database on every send.
        val isGroup = withContext(Dispatchers.IO) {
            AppDatabase.getInstance(context).groupDao().getById(peerId) != null
        }
        if (!isGroup) {
            // Only the direct path carries the pending burn timer.
            messageSender.deliverEnvelope(socket, peerId, text, replyToId, _chatState.value.pendingBurnSec)
            return
        }
        // A null result from sendGroupMessage becomes an IllegalStateException with this message,
        // which the callers show as the error.
        checkNotNull(messageSender.sendGroupMessage(socket, peerId, text, replyToId)) {
            "Group has no other members"
        }
    }

    internal fun previewText(message: MessageEntity): String {
        // A message with no plaintext previews as an ellipsis.
        val text = message.plaintext ?: return "…"
        return when {
            text.startsWith("rf-voice-v1:") -> "🎤 Голосовое сообщение"
            text.startsWith("rf-attach-v1:") || text.startsWith("rf-attach-v2:") -> "📎 Вложение"
            text.startsWith("rf-attach-multi-v1:") -> "📎 Вложения"
            text.startsWith("rf-react-v1:") -> "…"
            // A keyboard payload previews as its text, or as an ellipsis when it fails to parse.
            text.startsWith("rf-kbd-v1:") -> KeyboardPayloadParser.parse(text)?.text ?: "…"
            else -> text
        }
    }

    // ── What the chat screen (app.stats.PeerChatScreen) reads and calls ──

    /** The chat's messages, oldest first, as observeMessages gives them (collected into _replyTarget). */
    val messages: StateFlow<List<MessageEntity>> get() = replyTarget
    val error: StateFlow<String?> get() = errorMessage
    val pinned get() = pinnedMessages
    /**
     * Mirrors the sending flag in ChatUiState.
     */
    val loading: StateFlow<Boolean> = _chatState.map { it.sending }.stateIn(viewModelScope, SharingStarted.Eagerly, false)
    /**
     * The lowercased peerId is checked against the blocked address set. BlockList.isBlocked gives
     * the value until the set first emits.
     */
    val blocked: StateFlow<Boolean> = BlockList.addressFlow.map { peerId.lowercase(Locale.ROOT) in (it as Set<*>) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, BlockList.isBlocked(context, peerId))
    private val _groupInfo = MutableStateFlow<GroupInfo?>(null)
    val groupInfo: StateFlow<GroupInfo?> = _groupInfo
    /** Peers seen (a message or a typing frame) in the last two minutes. */
    val onlinePeers: StateFlow<Set<String>> = PresenceTracker.lastSeen
        .map { seen -> seen.filterValues { System.currentTimeMillis() - it < 120_000L }.keys }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptySet())
    /**
     * Builds the screen state from the current error as a list of zero or one items, the last
     * message's id, and any pending key change, which is shown as FINGERPRINT_CHANGED.
     */
    val uiState: StateFlow<PeerChatUiState> = combine(_chatState, _replyTarget) { state, list ->
        PeerChatUiState(
            listOfNotNull(state.error), list.lastOrNull()?.id, state.showKeyChangeAlert,
            state.pendingKeyChangeAlert?.let { KeyCheck(it, KeyCheckResult.FINGERPRINT_CHANGED) },
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, PeerChatUiState(emptyList(), null, false, null))

    init {
        // Typing frames and the newest incoming message both count as the sender being seen, and
        // the message counts at its own timestamp.
        viewModelScope.launch { socket.typingFrom.collect { PresenceTracker.seen(it) } }
        viewModelScope.launch {
            _replyTarget.collect { list -> list.lastOrNull { !it.isOutgoing }?.let { PresenceTracker.seen(it.senderId, it.timestamp) } }
        }
        // Loads the group info once at start; groupAction loads it again after each action.
        viewModelScope.launch { loadGroupInfo() }
    }

    suspend fun loadGroupInfo() {
        val dao = AppDatabase.getInstance(context).groupDao()
        _groupInfo.value = withContext(Dispatchers.IO) {
            // A direct chat gives null; a group gives its row and its members' addresses and
            // roles.
            dao.getById(peerId)?.let { group -> GroupInfo(group, dao.getMembers(peerId).map { GroupInfo.Member(it.addr, it.role) }) }
        }
    }

    /** Asks the node for the peer's key; a changed key raises the key-change alert. */
    fun checkKeyChange() {
        viewModelScope.launch {
            // A failure or a null answer raises no alert.
            val alert = runCatching { messageSender.getKeyChange(peerId) }.getOrNull() ?: return@launch
            _chatState.update { it.copy(showKeyChangeAlert = true, pendingKeyChangeAlert = alert) }
        }
    }

    /** Trusts the peer's new key and closes the alert. */
    fun acceptKeyChange() {
        // The alert is read before the state is cleared, so the dialog closes right away and
        // saveContact still gets it.
        val alert = _chatState.value.pendingKeyChangeAlert
        _chatState.update { it.copy(showKeyChangeAlert = false, pendingKeyChangeAlert = null) }
        if (alert != null) viewModelScope.launch { messageSender.saveContact(alert) }
    }

    fun deleteMessage(id: String) {
        // Runs in the background; a failure is not reported to the screen.
        viewModelScope.launch(Dispatchers.IO) { messageSender.messageDao.deleteMessage(id) }
    }

    /** Sends a poll, in PollCodec's form, to the chat. */
    suspend fun createPoll(question: String, options: List<String>) {
        sendEncodedMessage(com.bratenor.messenger.data.PollCodec.encode(question, options), null)
    }

    /** Sends an encoded payload (a poll, a voice message) as the chat's send path does; a failure shows as the error. */
    suspend fun sendEncodedMessage(encoded: String, replyToId: String?) {
        kotlin.runCatching { resolveGroupPeer(encoded, replyToId) }.onFailure { e ->
            if (e is CancellationException) throw e
            _chatState.update { it.copy(error = e.message) }
        }
        // Sets sending to false whether or not the caller set it to true.
        _chatState.update { it.copy(sending = false) }
    }

    fun clearChat() {
        viewModelScope.launch(Dispatchers.IO) {
            // Deletes the conversation between our own address and peerId.
            messageSender.messageDao.deleteConversation(Identity.getEthAddress(context) ?: "", peerId)
        }
    }

    fun report(reasonCode: String) {
        viewModelScope.launch {
            // A failed report shows as the chat error.
            runCatching { ApiClient.get(context).reportUser(ReportUserRequest(peerId, reasonCode)) }
                .onFailure { e -> _chatState.update { it.copy(error = e.message) } }
        }
    }

    /**
     * The group members sheet's actions on [address]: 0 add, 1 mute for an hour, 2 unmute, 3 ban,
     * 4 rename the group to [arg], 5 leave (address is ours), 6 give the role [arg], else remove.
     */
    fun groupAction(kind: Int, address: String, arg: String = "") {
        viewModelScope.launch {
            runCatching {
                when (kind) {
                    0 -> messageSender.addGroupMember(socket, peerId, address)
                    // Muted until now plus 3,600,000 ms, one hour; kind 2 sends 0 to unmute.
                    1 -> messageSender.setMemberMuted(socket, peerId, address, System.currentTimeMillis() + 3_600_000L)
                    2 -> messageSender.setMemberMuted(socket, peerId, address, 0L)
                    3 -> messageSender.banGroupMember(socket, peerId, address)
                    4 -> messageSender.renameGroup(socket, peerId, arg)
                    // Kind 6 writes the member row only to the local database, with arg as its
                    // role and the current time.
                    6 -> withContext(Dispatchers.IO) {
                        AppDatabase.getInstance(context).groupDao()
                            .insertMember(GroupMemberEntity(peerId, address, arg, System.currentTimeMillis()))
                    }
                    else -> messageSender.removeGroupMember(socket, peerId, address)
                }
            }.onFailure { e -> _chatState.update { it.copy(error = e.message) } }
            // Runs after a success or a failure, so the members sheet shows what the database now
            // holds.
            loadGroupInfo()
        }
    }

    /** Marks this chat's unread incoming messages read and, where read receipts are on, tells each sender. */
    fun maybeSendReadReceipt() {
        viewModelScope.launch {
            // A snapshot of the unread incoming messages taken when this runs; none means nothing
            // is sent.
            val unread = _replyTarget.value.filter { !it.isOutgoing && it.readAt == null }
            if (unread.isEmpty()) return@launch
            // All unread ids are marked in one call with the same timestamp.
            withContext(Dispatchers.IO) { messageSender.syncGroupBatch(unread.map { it.id }, System.currentTimeMillis()) }
            if (_readReceiptsEnabled.value) {
                // One receipt is sent per sender. For example, three unread from one peer and one
                // from another give two markRead calls.
                unread.groupBy { it.senderId }.forEach { (sender, list) -> socket.markRead(list.map { it.id }, sender) }
            }
        }
    }
}
