package app.chat2

import android.content.Context
import app.ai.AiAutoReplier
import android.util.Log
import app.chat.PaidMessages
import app.chat.PendingTransfer
import app.grouplink.GroupLinks
import app.wallet.EncryptedPacket
import app.wallet.Identity
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.GroupEntity
import com.bratenor.messenger.data.entities.GroupMemberEntity
import com.bratenor.messenger.data.entities.GroupModerationEntity
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.data.entities.MessageReactionEntity
import com.bratenor.messenger.data.entities.UserEntity
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.ChatEntry
import com.bratenor.messenger.network.IncomingMessage
import com.bratenor.messenger.network.MessageTransportSelector
import com.bratenor.messenger.network.WebSocketManager
import java.io.File
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.ECGenParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * The messaging core of one profile: seals and sends envelopes over the relay socket, opens and
 * stores incoming ones (group control messages, deletes, paid-message rules included), applies
 * acks and read receipts, and keeps the peers' keys. NoraApp makes a new one per profile.
 */
class ChatRepository(val context: Context) {

    val database: AppDatabase get() = AppDatabase.getInstance(context)
    val messageDao get() = database.messageDao()

    /** Decodes the cached chat list (see [chatListFile]). */
    val appScope: Json = Json { ignoreUnknownKeys = true }

    /** Transaction hashes whose paid message is being verified right now. */
    val activeAddrs: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val errors = MutableSharedFlow<Pair<String, String?>>(extraBufferCapacity = 16)
    private val random = SecureRandom()

    /** The socket of the last connected session; replies to incoming messages go through it. */
    @Volatile private var socket: WebSocketManager? = null

    private val myAddress: String get() = Identity.getEthAddress(context) ?: ""

    fun chatListFile(): File = File(context.filesDir, "chat_list.json")

    suspend fun isGroupConversation(id: String?): Boolean =
        id != null && database.groupDao().getGroupById(id) != null

    fun observeMessages(peerId: String): Flow<List<MessageEntity>> = MessageLoader(this, peerId, myAddress)

    /** Send failures for [peerId], as text; null clears the shown error. */
    fun observeErrors(peerId: String): Flow<String?> =
        errors.filter { it.first.equals(peerId, ignoreCase = true) }.map { it.second }

    /**
     * Seals [plaintext] for [to] and sends it; the outgoing row is stored first, so a message
     * that could not go out is flushed on the next connect. Paid-message rules may wrap the text
     * or stop the send (then nothing is stored).
     */
    suspend fun deliverEnvelope(
        ws: WebSocketManager,
        to: String,
        plaintext: String,
        replyToId: String? = null,
        burnAfterSec: Int? = null,
        viewOnce: Boolean = false,
    ): String? {
        val text = PaidMessages.prepareOutgoing(to, plaintext) { error -> errors.tryEmit(to to error) }
            ?: return null
        val recipient = peerKey(to)
        val packet = seal(envelopeOf(text, replyToId, burnAfterSec, viewOnce), recipient)
        val id = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        messageDao.insertMessage(
            MessageEntity(
                id, myAddress, to, packet.ephemeralKeyB64, packet.ciphertextB64, packet.nonceB64, now,
                plaintext = plaintext, isOutgoing = true, replyToId = replyToId, burnAfterSec = burnAfterSec,
                viewOnce = viewOnce,
            )
        )
        send(ws, to, id, packet, now)
        return id
    }

    /**
     * Sends [text] to every other member of [groupId] as a group message and stores one local row
     * for the group. Returns null when the group has no other members.
     */
    suspend fun sendGroupMessage(ws: WebSocketManager, groupId: String, text: String, replyToId: String? = null): String? {
        val me = myAddress
        val members = database.groupDao().getMembers(groupId).map { it.addr }
            .filter { !it.equals(me, ignoreCase = true) }
        if (members.isEmpty()) return null
        val id = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        val body = "rf-group-msg-v1:$groupId:$text"
        for (member in members) {
            val packet = seal(envelopeOf(body, replyToId, null, false, id), peerKey(member))
            send(ws, member, "$id:$member", packet, now)
        }
        messageDao.insertMessage(
            MessageEntity(id, me, groupId, "", "", "", now, delivered = true, plaintext = text, isOutgoing = true, replyToId = replyToId)
        )
        return id
    }

    /** Sends a control text to each other member of [groupId] (renames, bans, mutes...). */
    suspend fun broadcastToMembers(ws: WebSocketManager, groupId: String, payload: String) {
        val me = myAddress
        for (member in database.groupDao().getMembers(groupId)) {
            if (member.addr.equals(me, ignoreCase = true)) continue
            val packet = seal(envelopeOf(payload, null, null, false), peerKey(member.addr))
            send(ws, member.addr, UUID.randomUUID().toString(), packet, System.currentTimeMillis())
        }
    }

    /**
     * Edits our sent message [messageId]: [peerId] gets "rf-edit-v1:<message id>:<new text>" as a control text (as
     * a delete or a reaction goes), then the stored message takes [newText] and the time of the edit.
     */
    suspend fun revokeRecentEdit(ws: WebSocketManager, peerId: String, messageId: String, newText: String) {
        deliverEnvelope(ws, peerId, "rf-edit-v1:$messageId:$newText") ?: return
        val own = messageDao.findMessageById(messageId) ?: return
        messageDao.updateMessage(own.copy(plaintext = newText, editedAt = System.currentTimeMillis()))
    }

    /** Fire-and-forget send of [text] to [peer] on the last connected socket. */
    fun broadcastAsync(peer: String, text: String) {
        val ws = socket ?: return
        scope.launch { runCatching { deliverEnvelope(ws, peer, text) } }
    }

    /** Tells [peer] that the screen was captured during a call, as [marker]. */
    suspend fun alertRemoteScreenClipped(ws: WebSocketManager, peer: String, marker: String) {
        deliverEnvelope(ws, peer, marker)
    }

    /**
     * Resends a sealed packet in fragments after an onion tier failed: each fragment carries a
     * slice of the ciphertext under the same message id.
     */
    fun sendFragments(socket: WebSocketManager, peerId: String, id: String, route: EncryptedPacket, deadline: Long) {
        val data = route.ciphertextB64
        val total = maxOf(1, (data.length + FRAGMENT_SIZE - 1) / FRAGMENT_SIZE)
        for (i in 0 until total) {
            val slice = data.substring(i * FRAGMENT_SIZE, minOf(data.length, (i + 1) * FRAGMENT_SIZE))
            socket.sendFragment(peerId, id, i, total, route.ephemeralKeyB64, slice, route.nonceB64, deadline)
        }
    }

    private fun send(ws: WebSocketManager, to: String, id: String, packet: EncryptedPacket, timestamp: Long) {
        val tier = MessageTransportSelector.INSTANCE.selectTier(to, false, packet.ciphertextB64.length)
        if (tier == MessageTransportSelector.Tier.DIRECT_WS || tier == MessageTransportSelector.Tier.P2P) {
            ws.sendMessage(to, packet.ephemeralKeyB64, packet.ciphertextB64, packet.nonceB64, timestamp, id)
        } else {
            sendFragments(ws, to, id, packet, timestamp)
        }
    }

    /** Sends every stored outgoing message the node has not acknowledged yet. */
    suspend fun flushPendingMessages(ws: WebSocketManager) {
        socket = ws
        for (message in messageDao.getUndelivered(myAddress)) {
            if (message.ciphertext.isEmpty()) continue
            ws.sendMessage(message.recipientId, message.ephemeralKey, message.ciphertext, message.nonce, message.timestamp, message.id)
        }
    }

    /** After a connect: fetches the chat list so the peers' keys and unread counts are fresh. */
    suspend fun onConnected() {
        refreshChats()
    }

    /** Applies a read receipt: each of [messageIds] is marked read at [readAt]. */
    suspend fun syncGroupBatch(messageIds: List<String>, readAt: Long) {
        for (id in messageIds) messageDao.markRead(id, readAt)
    }

    /**
     * Opens an incoming envelope and acts on it: group control messages change the group,
     * rf-delete-v1 removes the sender's message, rf-edit-v1 changes its text, rf-react-v1 sets or takes back the sender's reaction, paid-message rules decide whether a stranger's
     * text is stored, held or answered with a price. [plaintextOverride] skips the decryption
     * (for a text that arrived already opened).
     */
    suspend fun handleIncoming(msg: IncomingMessage, plaintextOverride: String?) {
        val opened = plaintextOverride ?: runCatching {
            open(EncryptedPacket(msg.ephemeralKey, msg.ciphertext, msg.nonce), Identity.getPrivateKey(context))
        }.getOrElse {
            Log.w(TAG, "cannot open ${msg.messageId} from ${msg.from.take(10)}: ${it.message}")
            return
        }
        val envelope = parseEnvelope(opened)
        val text = envelope["text"]?.jsonPrimitive?.contentOrNull ?: return
        val from = msg.from
        if (text.startsWith("rf-delete-v1:")) {
            val target = messageDao.findMessageById(text.removePrefix("rf-delete-v1:"))
            if (target != null && target.senderId.equals(from, ignoreCase = true)) messageDao.deleteMessage(target.id)
            return
        }
        if (text.startsWith("rf-edit-v1:")) {
            // "rf-edit-v1:<message id>:<new text>" changes the text of the sender's own message.
            val rest = text.removePrefix("rf-edit-v1:")
            val target = messageDao.findMessageById(rest.substringBefore(':', ""))
            if (target != null && target.senderId.equals(from, ignoreCase = true)) {
                messageDao.updateMessage(target.copy(plaintext = rest.substringAfter(':'), editedAt = msg.timestamp))
            }
            return
        }
        if (text.startsWith("rf-react-v1:")) {
            // "rf-react-v1:<message id>:<emoji>" sets the sender's reaction; an empty emoji takes it back.
            val rest = text.removePrefix("rf-react-v1:")
            val target = rest.substringBefore(':', "")
            val emoji = rest.substringAfter(':')
            if (target.isEmpty() || messageDao.findMessageById(target) == null) return
            if (emoji.isEmpty()) database.reactionDao().removeReaction(target, from)
            else database.reactionDao().upsertReaction(MessageReactionEntity(target, from, emoji, msg.timestamp))
            return
        }
        if (text.startsWith("rf-typing-v1")) return
        val group = (GroupLinks.parseLink(text) as? app.chat.SendMessage)?.groupId
        if (group == null && text.startsWith("rf-group-")) {
            applyGroupControl(from, text)
            return
        }
        if (group != null && database.groupDao().getGroupById(group) == null) return
        if (group != null && (!isGroupMember(group, from) || database.groupDao().getModeration(group, from)?.banned == true)) return
        when (val result = PaidMessages.onIncoming(from, text, msg.messageId, group != null, msg.timestamp)) {
            is app.chat.Delivered -> store(msg, result.body, envelope, group)
            is app.chat.Held -> {
                activeAddrs.add(result.pending.txHash)
                scope.launch { PendingPaymentChecker(this@ChatRepository, result.pending).run() }
            }
            is app.chat.Dropped -> result.request?.let { reply -> socket?.let { PaidNoticeSender(this, it, from, reply)() } }
            else -> Unit
        }
    }

    private suspend fun store(msg: IncomingMessage, text: String, envelope: JsonObject, group: String?) {
        val body = if (group != null) text.removePrefix("rf-group-msg-v1:$group:") else text
        val id = if (group != null) envelope["id"]?.jsonPrimitive?.contentOrNull ?: msg.messageId else msg.messageId
        messageDao.insertMessage(
            MessageEntity(
                id, msg.from, group ?: myAddress, msg.ephemeralKey, msg.ciphertext, msg.nonce, msg.timestamp,
                delivered = true, plaintext = body,
                replyToId = envelope["replyTo"]?.jsonPrimitive?.contentOrNull,
                burnAfterSec = envelope["burn"]?.jsonPrimitive?.intOrNull,
                viewOnce = envelope["viewOnce"]?.jsonPrimitive?.booleanOrNull ?: false,
            )
        )
        // The AI helpers the user turned on (scam scan, read aloud, auto-reply) look at the stored message.
        AiAutoReplier.enqueueScan(context, id, msg.from, body, WireMessageHandler(this, 1))
    }

    /** Stores a stranger's message once its payment is confirmed on chain. */
    suspend fun storePaidMessage(message: PendingTransfer) {
        messageDao.insertMessage(
            MessageEntity(message.messageId, message.from, myAddress, "", "", "", message.msgTimestamp, delivered = true, plaintext = message.body)
        )
    }

    private suspend fun applyGroupControl(from: String, text: String) {
        val groupDao = database.groupDao()
        val now = System.currentTimeMillis()
        when (val action = GroupLinks.parseLink(text)) {
            is app.chat.CreateGroup -> {
                if (groupDao.getGroupById(action.groupId) != null) return
                groupDao.insertGroup(GroupEntity(action.groupId, action.name, from, now, pendingFrom = from))
                (action.members.map { it.toString() } + from).distinct().forEach { addr ->
                    groupDao.insertMember(GroupMemberEntity(action.groupId, addr, if (addr == from) "owner" else "member", now))
                }
            }
            is app.chat.AddMember -> if (isOwner(action.groupId, from)) {
                groupDao.insertMember(GroupMemberEntity(action.groupId, action.addr, "member", now))
            }
            is app.chat.RemoveMember -> if (isOwner(action.groupId, from) || action.addr.equals(from, ignoreCase = true)) {
                groupDao.deleteMember(action.groupId, action.addr)
            }
            is app.chat.RenameGroup -> if (isOwner(action.groupId, from)) groupDao.updateGroupName(action.groupId, action.name)
            is app.chat.SlowMode -> if (isOwner(action.groupId, from)) groupDao.setSlowMode(action.groupId, action.seconds)
            is app.chat.NoForwardGroup -> if (isOwner(action.groupId, from)) groupDao.setNoForward(action.groupId, action.enabled)
            is app.chat.MuteGroup -> if (isOwner(action.groupId, from)) {
                val known = groupDao.getModeration(action.groupId, action.addr)
                groupDao.insertModeration(GroupModerationEntity(action.groupId, action.addr, known?.banned ?: false, action.untilMs))
            }
            else -> Log.i(TAG, "group control from ${from.take(10)} ignored")
        }
    }

    /** The owner renames [groupId] and tells the members; false when this user does not own it. */
    suspend fun renameGroup(ws: WebSocketManager, groupId: String, name: String): Boolean {
        if (!isOwner(groupId, myAddress)) return false
        database.groupDao().updateGroupName(groupId, name)
        broadcastToMembers(ws, groupId, "rf-group-rename-v1:$groupId:" + Base64.getEncoder().encodeToString(name.toByteArray()))
        return true
    }

    /** Adds [addr] to [groupId]: the members learn of it, and the new member gets the group itself. */
    suspend fun addGroupMember(ws: WebSocketManager, groupId: String, addr: String): Boolean {
        val groupDao = database.groupDao()
        val group = groupDao.getGroupById(groupId) ?: return false
        groupDao.insertMember(GroupMemberEntity(groupId, addr, "member", System.currentTimeMillis()))
        broadcastToMembers(ws, groupId, "rf-group-add-v1:$groupId:$addr")
        deliverEnvelope(ws, addr, GroupLinks.buildCreateLink(groupDao.getMembers(groupId).map { it.addr }, groupId, group.name))
        return true
    }

    suspend fun removeGroupMember(ws: WebSocketManager, groupId: String, addr: String): Boolean {
        broadcastToMembers(ws, groupId, "rf-group-remove-v1:$groupId:$addr")
        database.groupDao().deleteMember(groupId, addr)
        return true
    }

    /** Removes [addr] from [groupId] and keeps it out. */
    suspend fun banGroupMember(ws: WebSocketManager, groupId: String, addr: String): Boolean {
        removeGroupMember(ws, groupId, addr)
        val groupDao = database.groupDao()
        val known = groupDao.getModeration(groupId, addr)
        groupDao.insertModeration(GroupModerationEntity(groupId, addr, banned = true, mutedUntil = known?.mutedUntil ?: 0L))
        return true
    }

    /** Mutes [addr] in [groupId] until [untilMs] (0 lifts it). */
    suspend fun setMemberMuted(ws: WebSocketManager, groupId: String, addr: String, untilMs: Long): Boolean {
        val groupDao = database.groupDao()
        val known = groupDao.getModeration(groupId, addr)
        groupDao.insertModeration(GroupModerationEntity(groupId, addr, known?.banned ?: false, untilMs))
        broadcastToMembers(ws, groupId, "rf-group-mute-v1:$groupId:$addr:$untilMs")
        return true
    }

    /** The owner sets the slow mode of [groupId] to [seconds] (0 turns it off). */
    suspend fun setGroupSlowMode(ws: WebSocketManager, groupId: String, seconds: Int): Boolean {
        if (!isOwner(groupId, myAddress)) return false
        database.groupDao().setSlowMode(groupId, seconds)
        broadcastToMembers(ws, groupId, "rf-group-slow-v1:$groupId:$seconds")
        return true
    }

    suspend fun setGroupNoForward(ws: WebSocketManager, groupId: String, noForward: Boolean): Boolean {
        if (!isOwner(groupId, myAddress)) return false
        database.groupDao().setNoForward(groupId, noForward)
        broadcastToMembers(ws, groupId, "rf-group-noforward-v1:$groupId:${if (noForward) 1 else 0}")
        return true
    }

    suspend fun updateGroupAvatar(ws: WebSocketManager, groupId: String, avatar: ByteArray) {
        broadcastToMembers(ws, groupId, "rf-group-avatar-v1:$groupId:" + Base64.getEncoder().encodeToString(avatar))
    }

    /**
     * While slow mode holds this user back in [groupId], the text saying how long to wait;
     * null when a message may go now. The owner is never held back.
     */
    suspend fun slowModeWaitMessage(groupId: String): String? {
        val group = database.groupDao().getGroupById(groupId) ?: return null
        val me = myAddress
        if (group.slowModeSec <= 0 || group.ownerAddr.equals(me, ignoreCase = true)) return null
        val now = System.currentTimeMillis()
        val last = messageDao.latestTimestampBefore(groupId, me, now, "") ?: return null
        val waitSec = (last + group.slowModeSec * 1000L - now + 999) / 1000
        return if (waitSec > 0) "Slow mode: wait $waitSec s" else null
    }

    /** 60 digits in 12 groups, the same on both sides: SHA-256 of both identity keys, sorted. */
    suspend fun computeSafetyNumber(peerId: String): String {
        val digest = safetyDigest(peerId)
        return (0 until 12).joinToString(" ") { i ->
            val chunk = ((digest[i * 2].toInt() and 0xff) shl 8) or (digest[i * 2 + 1].toInt() and 0xff)
            "%05d".format(chunk % 100000)
        }
    }

    /** The safety number as eight words of the BIP-39 list, easier to read aloud. */
    suspend fun computeSafetyWords(peerId: String): List<String> {
        val digest = safetyDigest(peerId)
        val words = org.web3j.crypto.MnemonicUtils.getWords()
        return (0 until 8).map { i ->
            words[(((digest[i * 2].toInt() and 0xff) shl 8) or (digest[i * 2 + 1].toInt() and 0xff)) % words.size]
        }
    }

    private suspend fun safetyDigest(peerId: String): ByteArray {
        val peer = (database.userDao().findUserById(peerId) ?: verifyUserKey(peerId)).identityPublicKey
        val keys = listOf(Identity.getPublicKeyB64(context), peer).sorted()
        return MessageDigest.getInstance("SHA-256").digest(keys.joinToString("|").toByteArray())
    }

    private suspend fun isOwner(groupId: String, addr: String): Boolean =
        database.groupDao().getGroupById(groupId)?.ownerAddr.equals(addr, ignoreCase = true)

    /**
     * Fetches [address]'s key bundle from the node and stores the user. A key that differs from
     * the one already known is not taken over here: [getKeyChange] reports it and [saveContact]
     * accepts it.
     */
    suspend fun verifyUserKey(address: String): UserEntity {
        val bundle = ApiClient.get(context).getUserKey(address)
        val known = database.userDao().findUserById(bundle.ethAddress)
        if (known != null && known.identityPublicKey != bundle.p256PubKey) return known
        val user = UserEntity(
            bundle.ethAddress, bundle.username, bundle.p256PubKey, bundle.bindingSig, bundle.serverSignature,
            fingerprint(bundle.p256PubKey), known?.keyVerifiedByUser ?: false, avatarBytes = known?.avatarBytes, localNickname = known?.localNickname,
            isBot = bundle.isBot,
        )
        database.userDao().insertUser(user)
        return user
    }

    /** Adds [address] as a contact: its key bundle fetched and stored; null when the node knows no such user. */
    suspend fun addContact(address: String): UserEntity? =
        try { verifyUserKey(address) } catch (e: retrofit2.HttpException) { if (e.code() == 404) null else throw e }

    /** The user the node knows under [address], not stored; null when there is none or the node can't be reached. */
    suspend fun lookupUser(address: String): UserEntity? = runCatching {
        val bundle = ApiClient.get(context).getUserKey(address)
        UserEntity(bundle.ethAddress, bundle.username, bundle.p256PubKey, bundle.bindingSig, bundle.serverSignature, fingerprint(bundle.p256PubKey), isBot = bundle.isBot)
    }.getOrNull()

    /** Takes over the usernames the node now holds for [contacts]; keys and local fields stay. */
    suspend fun refreshContacts(contacts: List<UserEntity>) {
        for (user in contacts) {
            val name = runCatching { ApiClient.get(context).getUserKey(user.id).username }.getOrNull()
            if (name != null && name != user.username) database.userDao().insertUser(user.copy(username = name))
        }
    }

    /** The peer's new key when it differs from the stored one, else null. */
    suspend fun getKeyChange(peerId: String): KeyChangeAlert? {
        val known = database.userDao().findUserById(peerId) ?: return null
        val bundle = ApiClient.get(context).getUserKey(peerId)
        if (bundle.p256PubKey == known.identityPublicKey) return null
        return KeyChangeAlert(known.id, bundle.username, bundle.p256PubKey, bundle.bindingSig, bundle.serverSignature)
    }

    /** Accepts a changed key: the user is stored with it, unverified. */
    suspend fun saveContact(alert: KeyChangeAlert) {
        val known = database.userDao().findUserById(alert.ethAddress)
        database.userDao().insertUser(
            UserEntity(
                alert.ethAddress, alert.username ?: known?.username, alert.newP256Key, alert.newBindingSig,
                alert.newServerSig, fingerprint(alert.newP256Key), false, known?.avatarBytes, known?.localNickname,
                known?.isBot ?: false,
            )
        )
    }

    /** Fetches the stored history with [peerId] since [since] and keeps what is new. */
    suspend fun syncMessages(peerId: String, since: Long) {
        val me = myAddress
        val key = Identity.getPrivateKey(context)
        for (dto in ApiClient.get(context).getMessages(peerId, since)) {
            if (messageDao.findMessageById(dto.id) != null) continue
            if (!dto.recipient.equals(me, ignoreCase = true)) continue
            val text = runCatching { open(EncryptedPacket(dto.ephemeralKey, dto.ciphertext, dto.nonce), key) }.getOrNull() ?: continue
            handleIncoming(IncomingMessage(dto.id, dto.sender, dto.ephemeralKey, dto.ciphertext, dto.nonce, dto.timestamp), text)
        }
    }

    /** Fetches the chat list, stores the peers it names and caches it in [chatListFile]. */
    suspend fun refreshChats(): List<ChatEntry> {
        val chats = ApiClient.get(context).getChats()
        for (chat in chats) {
            if (database.userDao().findUserById(chat.peerAddress) == null) {
                database.userDao().insertUser(
                    UserEntity(
                        chat.peerAddress, chat.peerUsername, chat.peerP256PubKey, chat.peerBindingSig,
                        chat.peerServerSig, fingerprint(chat.peerP256PubKey),
                    )
                )
            }
        }
        runCatching { chatListFile().writeText(appScope.encodeToString(kotlinx.serialization.builtins.ListSerializer(ChatEntry.serializer()), chats)) }
        return chats
    }

    /** Forgets the peer's stored key, so the next message fetches it again. */
    /** Declines the invitation to [groupId]: the group, its members and its messages are removed here. */
    suspend fun declineGroup(groupId: String) {
        val groupDao = database.groupDao()
        groupDao.deleteGroupMessages(groupId)
        groupDao.deleteMembers(groupId)
        groupDao.deleteModerations(groupId)
        groupDao.deleteGroup(groupId)
    }

    suspend fun isGroupMember(groupId: String, addr: String): Boolean =
        database.groupDao().getMembers(groupId).any { it.addr.equals(addr, ignoreCase = true) }

    /** The name shown for [key]: the local nickname, else the username, else the address itself. */
    suspend fun getDisplayName(key: String): String {
        val user = database.userDao().getUser(key)
        return user?.localNickname?.takeIf { it.isNotBlank() } ?: user?.username?.takeIf { it.isNotBlank() } ?: key
    }

    suspend fun resetPeer(peerId: String) {
        database.userDao().deleteById(peerId)
    }

    /**
     * Stores a local call-log row in the chat with [peer]: the [event] ("outgoing_started",
     * "incoming_started", "finished" or "missed"), the call's media and, for a finished call, its length in seconds.
     */
    suspend fun insertCallMessage(peer: String, callType: app.call.CallMedia, event: String, durationSeconds: Long? = null) {
        val now = System.currentTimeMillis()
        val text = listOfNotNull(event, callType.name, durationSeconds?.toString()).joinToString("|")
        messageDao.insertMessage(
            MessageEntity("call_${event}_$now", myAddress, peer, "", "", "", now, true, plaintext = text, isOutgoing = true)
        )
    }

    /** Senders of unread incoming messages in [groupId]. */
    suspend fun findUnreadSenders(groupId: String): List<String> =
        messageDao.getUnreadSenders(groupId)

    private suspend fun peerKey(address: String): PublicKey {
        val user = database.userDao().findUserById(address) ?: verifyUserKey(address)
        return KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(user.identityPublicKey)))
    }

    private fun envelopeOf(text: String, replyTo: String?, burn: Int?, viewOnce: Boolean, id: String? = null): String =
        buildJsonObject {
            put("text", text)
            if (id != null) put("id", id)
            if (replyTo != null) put("replyTo", replyTo)
            if (burn != null) put("burn", burn)
            if (viewOnce) put("viewOnce", true)
        }.toString()

    private fun parseEnvelope(opened: String): JsonObject =
        runCatching { appScope.decodeFromString(JsonObject.serializer(), opened) }.getOrNull()
            ?.takeIf { "text" in it } ?: buildJsonObject { put("text", opened) }

    /** ECIES over P-256: ephemeral ECDH with the recipient's key, HKDF-SHA256, AES-256-GCM. */
    private fun seal(plaintext: String, recipient: PublicKey): EncryptedPacket {
        val generator = KeyPairGenerator.getInstance("EC")
        generator.initialize(ECGenParameterSpec("secp256r1"))
        val ephemeral = generator.generateKeyPair()
        val nonce = ByteArray(12).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, messageKey(ephemeral.private, recipient), GCMParameterSpec(128, nonce))
        val encoder = Base64.getEncoder()
        return EncryptedPacket(
            encoder.encodeToString(ephemeral.public.encoded),
            encoder.encodeToString(cipher.doFinal(plaintext.toByteArray())),
            encoder.encodeToString(nonce),
        )
    }

    private fun open(packet: EncryptedPacket, key: PrivateKey): String {
        val decoder = Base64.getDecoder()
        val ephemeral = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(decoder.decode(packet.ephemeralKeyB64)))
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, messageKey(key, ephemeral), GCMParameterSpec(128, decoder.decode(packet.nonceB64)))
        return String(cipher.doFinal(decoder.decode(packet.ciphertextB64)))
    }

    private fun messageKey(own: PrivateKey, other: PublicKey): SecretKeySpec {
        val agreement = KeyAgreement.getInstance("ECDH")
        agreement.init(own)
        agreement.doPhase(other, true)
        val extract = Mac.getInstance("HmacSHA256")
        extract.init(SecretKeySpec(ByteArray(32), "HmacSHA256"))
        val prk = extract.doFinal(agreement.generateSecret())
        val expand = Mac.getInstance("HmacSHA256")
        expand.init(SecretKeySpec(prk, "HmacSHA256"))
        return SecretKeySpec(expand.doFinal("rfm-msg-v1".toByteArray() + byteArrayOf(1)), "AES")
    }

    private fun fingerprint(publicKeyB64: String): String =
        MessageDigest.getInstance("SHA-256").digest(Base64.getDecoder().decode(publicKeyB64))
            .joinToString("") { "%02x".format(it) }

    private companion object {
        const val TAG = "ChatRepository"
        const val FRAGMENT_SIZE = 16_000
    }
}
