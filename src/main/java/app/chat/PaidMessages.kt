/*
 * Decides what happens to each incoming chat message (delivered, dropped, held until its payment
 * proof is checked, or read as a peer's price request) and, for outgoing text, pays and prefixes a
 * proof when the peer has asked to be paid. All per-account state lives in sets and maps guarded
 * by `lock`. loadState rebuilds that state from one JSON setting keyed by the wallet address
 * whenever the address changes, and saveState writes the whole state back after each change. Owed
 * amounts are published through settingsState. A payment prompt is published through
 * activeSessionView, and the UI must finish it with answerAsk.
 */
package app.chat

import android.content.Context
import android.util.Log
import app.wallet3.PaymentAction
import app.wallet3.PaymentRequests
import app.wallet3.Proof
import app.wallet3.formatUnits
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.PrivacyPrefsRequest
import java.math.BigInteger
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/** Хранит состояние платных сообщений и принимает решение по каждому входящему перед тем, как сообщение попадёт в ленту. */
object PaidMessages {

    /**
     * While null, messagePrice yields 0 so the feature is off, isTrustedPeer returns false, and
     * askUser refuses without asking.
     */
    @Volatile
    var appContext: Context? = null

    // аккаунт, для которого загружено состояние
    var loadedAccount: String? = null

    // состояние читают и меняют разные потоки — всё под этим замком
    val lock = Any()

    /**
     * Filled only from stored state here. Membership makes isFriend true. Keys are lowercased by
     * normalize, like every peer key below.
     */
    private val grantedPeers = HashSet<String>()

    // пиры, которым мы писали
    private val wroteToPeers = HashSet<String>()

    // сколько с нас просит каждый пир за сообщение
    private val owedAmounts = HashMap<String, Long>()

    // какую цену мы назвали каждому пиру
    private val quotedAmounts = HashMap<String, Long>()

    // когда последний раз отправляли пиру запрос оплаты
    private val requestedAtTimes = HashMap<String, Long>()

    // пиры, чьи сообщения без оплаты мы отклонили
    private val rejectedPeers = HashSet<String>()

    // уже зачтённые платежи — дважды не принимаем
    private val usedProofs = LinkedHashSet<String>()

    // идентификаторы сброшенных сообщений
    private val droppedProofs = LinkedHashSet<String>()

    // сообщения от неизвестных пиров в платном режиме: ждут проверки оплаты
    val pendingMessages = ArrayList<PendingTransfer>()

    /**
     * Holds a snapshot copy of owedAmounts, not settings. Publishing a fresh HashMap keeps later
     * mutations under the lock out of the flow's current value.
     */
    private val currentAccount = MutableStateFlow<Map<String, Long>>(emptyMap())
    val settingsState: StateFlow<Map<String, Long>> = currentAccount

    // запрос оплаты для текущего открытого окна — показывается пользователю
    private val activeSession = MutableStateFlow<Ask?>(null)
    val activeSessionView: StateFlow<Ask?> = activeSession

    /**
     * With a buffer of eight and DROP_OLDEST, tryEmit in notifyRequested never fails or suspends.
     * When collectors lag, the oldest peer is discarded.
     */
    private val requestEvents = MutableSharedFlow<String>(extraBufferCapacity = 8, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val requestEventsView: SharedFlow<String> = requestEvents

    /**
     * These lambdas collect every outside dependency (price, trust check, clock, account, storage,
     * payment) in one place. The logic below reaches the outside world only through them.
     */
    private val messagePrice: () -> Long = { appContext?.let { PrivacyPrefs.getPrivacySettings(it).paidMsgUnits } ?: 0L }
    private val isKnownPeer: suspend (String) -> Boolean = { peer -> isTrustedPeer(peer) }
    private val deviceClock: () -> Long = { System.currentTimeMillis() }
    /**
     * The returned address is the key under which the whole state is stored and the trigger for
     * reloading it.
     */
    private val ourWalletAddress: () -> String = { appContext?.let { app.wallet.Identity.getEthAddress(it) } ?: "" }
    private val getSetting: (String) -> String? = { JsonConfigLambda(1)(it) as String? }
    private val setSetting: (String, String) -> Unit = StatePrefsWriter.INSTANCE
    private val sendPayment: suspend (String, Long) -> Proof = { peer, amount -> app.chat2.paidWalletChecker(amount, appContext!!, peer) }
    private val canAskUser: () -> Boolean = { appContext != null }

    // недавние согласия на оплату: пир → (время, сумма)
    val recentPayments = ConcurrentHashMap<String, Pair<Long, Long>>()

    // один запрос пользователю за раз
    private val askMutex = Mutex()

    // платежи по одному за раз
    private val paymentMutex = Mutex()

    // «свой» — подтверждённый ключ, заданный ник или наши исходящие сообщения ему
    suspend fun isTrustedPeer(peer: String): Boolean {
        // Any exception while querying the database counts as "not trusted", so a failing lookup
        // makes the peer a stranger who must pay.
        val context = appContext ?: return false
        return runCatching {
            val db = AppDatabase.getInstance(context)
            val user = db.userDao().findByAddress(peer)
            if (user != null && (user.keyVerifiedByUser || !user.localNickname.isNullOrBlank())) {
                true
            } else {
                // Without a verified key or nickname, the peer still counts as trusted if the
                // database holds an outgoing message to them.
                db.messageDao().hasOutgoingTo(peer)
            }
        }.getOrElse {
            Log.w("PaidMessages", "проверка «свой» не удалась: " + it.message)
            false
        }
    }

    /**
     * The session is cleared only if it is still this ask, so a newer prompt stays visible. A late
     * answer after askUser timed out completes an already-finished deferred and has no effect.
     */
    fun answerAsk(ask: Ask, approved: Boolean) {
        if (activeSession.value === ask) {
            activeSession.value = null
        }
        ask.answer.complete(approved)
    }

    /**
     * Blocks the calling thread until mustPay finishes, including any database lookup inside
     * isFriend.
     */
    fun needsPaymentBlocking(peer: String): Boolean {
        if (featureEnabled()) {
            if (runBlocking { mustPay(peer) }) {
                return true
            }
        }
        return false
    }

    /**
     * Saves and republishes only when an entry was actually removed, so clearing an unknown peer
     * costs nothing.
     */
    fun clearOwed(peer: String) {
        synchronized(lock) {
            if (owedAmounts.remove(normalize(peer)) != null) {
                saveState()
                currentAccount.value = HashMap(owedAmounts)
            }
        }
    }

    fun featureEnabled(): Boolean = currentPrice() > 0L

    // перечитывает состояние, если сменился аккаунт
    fun loadState() {
        // loadedAccount is set before parsing, so a failed read is not retried on the next call.
        // Whatever was parsed before the failure stays in memory.
        synchronized(lock) {
            val account = ourWalletAddress()
            if (loadedAccount != account) {
                loadedAccount = account
                grantedPeers.clear()
                wroteToPeers.clear()
                owedAmounts.clear()
                quotedAmounts.clear()
                requestedAtTimes.clear()
                rejectedPeers.clear()
                usedProofs.clear()
                droppedProofs.clear()
                pendingMessages.clear()
                runCatching {
                    val raw = getSetting(account)
                    if (raw != null) {
                        val state = Json.parseToJsonElement(raw).jsonObject
                        readStringSet(state, "granted", grantedPeers)
                        readStringSet(state, "wroteTo", wroteToPeers)
                        readStringSet(state, "rejected", rejectedPeers)
                        readStringSet(state, "used", usedProofs)
                        readStringSet(state, "dropped", droppedProofs)
                        readLongMap(state, "owed", owedAmounts)
                        readLongMap(state, "quoted", quotedAmounts)
                        readLongMap(state, "requestedAt", requestedAtTimes)
                        // msgTs is optional and defaults to 0. A missing from, body, id, tx, price
                        // or ts makes getValue throw, which aborts the rest of the load through
                        // runCatching.
                        state["pending"]?.let { pending ->
                            for (element in pending.jsonArray) {
                                val item = element.jsonObject
                                pendingMessages.add(
                                    PendingTransfer(
                                        item.getValue("from").jsonPrimitive.content,
                                        item.getValue("body").jsonPrimitive.content,
                                        item.getValue("id").jsonPrimitive.content,
                                        item.getValue("tx").jsonPrimitive.content,
                                        item.getValue("price").jsonPrimitive.long,
                                        item.getValue("ts").jsonPrimitive.long,
                                        item["msgTs"]?.jsonPrimitive?.long ?: 0L
                                    )
                                )
                            }
                        }
                    }
                }.onFailure {
                    Log.w("PaidMessages", "настройки платных сообщений не прочитаны: " + it.message)
                }
                currentAccount.value = HashMap(owedAmounts)
            }
        }
    }

    /**
     * A missing key leaves the map untouched. A non-numeric value throws and is caught by
     * loadState's runCatching.
     */
    private fun readLongMap(state: JsonObject, name: String, map: HashMap<String, Long>) {
        state[name]?.let { element ->
            for ((key, value) in element.jsonObject) {
                map[key] = value.jsonPrimitive.long
            }
        }
    }

    /**
     * Appends to the given set, so callers rely on loadState having cleared it first.
     */
    private fun readStringSet(state: JsonObject, name: String, set: MutableSet<String>) {
        state[name]?.let { element ->
            for (item in element.jsonArray) {
                set.add(item.jsonPrimitive.content)
            }
        }
    }

    /**
     * The in-memory sets are checked first. The database-backed trust check runs only when neither
     * set contains the peer.
     */
    suspend fun isFriend(peer: String): Boolean {
        loadState()
        synchronized(lock) {
            if (grantedPeers.contains(normalize(peer)) || wroteToPeers.contains(normalize(peer))) {
                return true
            }
        }
        return isKnownPeer(peer)
    }

    /**
     * Uses Locale.ROOT so "ABC" and "abc" map to the same key on every device locale.
     */
    private fun normalize(peer: String): String = peer.lowercase(Locale.ROOT)

    /**
     * Blank or already-known ids change nothing and trigger no save.
     */
    fun markDropped(id: String) {
        loadState()
        synchronized(lock) {
            if (addDropped(id)) {
                saveState()
            }
        }
    }

    /**
     * Being in wroteToPeers makes isFriend true, so after we message a peer their replies pass for
     * free.
     */
    fun markWroteTo(peer: String) {
        synchronized(lock) {
            if (wroteToPeers.add(normalize(peer))) {
                saveState()
            }
        }
    }

    fun notifyRequested(peer: String) {
        requestEvents.tryEmit(peer)
    }

    fun owedTo(peer: String): Long? {
        loadState()
        return synchronized(lock) { owedAmounts[normalize(peer)] }
    }

    /**
     * Any price PaymentRequests rejects is treated as 0, which turns the whole feature off through
     * featureEnabled.
     */
    fun currentPrice(): Long {
        val price = messagePrice()
        return if (!PaymentRequests.isValidPrice(price)) 0L else price
    }

    /**
     * Returns true only for a new non-blank id. The set is capped at 4000 by evicting in insertion
     * order, so adding the 4001st id removes the first one added.
     */
    private fun addDropped(id: String): Boolean {
        if (!id.isBlank()) {
            if (droppedProofs.add(id)) {
                while (droppedProofs.size > 4000) {
                    droppedProofs.remove(droppedProofs.first())
                }
                return true
            }
        }
        return false
    }

    /**
     * Every caller holds `lock`, and the full state is rewritten each time. Without a loaded
     * account it saves under the current wallet address. A write failure is only logged, and
     * memory keeps the new values.
     */
    private fun saveState() {
        val state = buildJsonObject {
            put("granted", toJsonArray(grantedPeers))
            put("wroteTo", toJsonArray(wroteToPeers))
            put("rejected", toJsonArray(rejectedPeers))
            put("used", toJsonArray(usedProofs))
            put("dropped", toJsonArray(droppedProofs))
            put("owed", toJsonObject(owedAmounts))
            put("quoted", toJsonObject(quotedAmounts))
            put("requestedAt", toJsonObject(requestedAtTimes))
            put("pending", JsonArray(pendingMessages.map { pending ->
                buildJsonObject {
                    put("from", JsonPrimitive(pending.from))
                    put("body", JsonPrimitive(pending.body))
                    put("id", JsonPrimitive(pending.id))
                    put("tx", JsonPrimitive(pending.tx))
                    put("price", JsonPrimitive(pending.price))
                    put("ts", JsonPrimitive(pending.ts))
                    put("msgTs", JsonPrimitive(pending.msgTs))
                }
            }))
        }
        val account = loadedAccount ?: ourWalletAddress()
        runCatching {
            setSetting(account, state.toString())
        }.onFailure {
            Log.w("PaidMessages", "настройки платных сообщений не сохранены: " + it.message)
        }
    }

    private fun toJsonArray(set: Set<String>): JsonArray = JsonArray(set.map { JsonPrimitive(it) })

    private fun toJsonObject(map: HashMap<String, Long>): JsonObject = JsonObject(map.mapValues { JsonPrimitive(it.value) })

    // принять или отклонить отложенное сообщение; true — сообщение можно показывать
    fun resolvePending(pending: PendingTransfer, accepted: Boolean): Boolean {
        synchronized(lock) {
            if (pendingMessages.remove(pending)) {
                if (accepted) {
                    if (usedProofs.contains(pending.tx)) {
                        saveState()
                        return false
                    }
                    usedProofs.add(pending.tx)
                    // usedProofs is capped at 4000 like droppedProofs, with the earliest-added tx
                    // evicted first.
                    while (usedProofs.size > 4000) {
                        usedProofs.remove(usedProofs.first())
                    }
                    rejectedPeers.remove(normalize(pending.from))
                } else {
                    rejectedPeers.add(normalize(pending.from))
                    addDropped(pending.id)
                }
                saveState()
                return accepted
            }
        }
        return false
    }

    fun formatAmount(amount: Long): String = formatUnits(BigInteger.valueOf(amount), 6, 6)

    /** Sets the price strangers pay to message this account (0 turns it off): stored here, then sent to the node; a failed upload keeps the local value. */
    suspend fun setPaidMsgUnits(ctx: Context, units: Long) {
        PrivacyPrefs.getPrefs(ctx).edit().putLong("paid_msg_units", units).apply()
        runCatching { ApiClient.get(ctx).updatePrivacyPrefs(PrivacyPrefsRequest(paidMsgUnits = units)) }
    }

    // спрашивает пользователя, платить ли; без ответа за две минуты — нет
    suspend fun askUser(peer: String, amount: Long): Boolean {
        // askMutex lets only one prompt exist at a time. A timeout yields null, which becomes
        // false. The finally block removes the prompt on timeout or cancellation too.
        if (!canAskUser()) {
            return false
        }
        return askMutex.withLock {
            val ask = Ask(peer, amount, CompletableDeferred<Boolean>())
            activeSession.value = ask
            try {
                withTimeoutOrNull(120000L) { ask.answer.await() as Boolean? } ?: false
            } finally {
                if (activeSession.value === ask) {
                    activeSession.value = null
                }
            }
        }
    }

    /**
     * Strangers pay only while a valid price is set. Friends never pay.
     */
    suspend fun mustPay(peer: String): Boolean {
        if (!featureEnabled()) {
            return false
        }
        return !isFriend(peer)
    }

    /**
     * True only if the peer was rejected, the feature is on, and the peer is still not a friend. A
     * rejected peer who later becomes a friend stops being reported.
     */
    suspend fun isRejected(peer: String): Boolean {
        loadState()
        val rejected = synchronized(lock) { rejectedPeers.contains(normalize(peer)) }
        if (!rejected || !featureEnabled()) {
            return false
        }
        return !isFriend(peer)
    }

    // решает судьбу входящего сообщения
    suspend fun onIncoming(from: String, text: String, id: String, allowGroup: Boolean, msgTs: Long): IncomingResult {
        // Order matters: price requests and the free marker are handled before any paid-message
        // parsing, so they are never delivered as text or charged.
        loadState()
        // запрос оплаты от пира: "rf-payreq-v1:<цена>"
        var requested: Long? = null
        // For example, "rf-payreq-v1: 25" trims to 25. If isValidPrice accepts it, we record that
        // we owe this peer 25 per message.
        if (text.startsWith("rf-payreq-v1:")) {
            val price = text.removePrefix("rf-payreq-v1:").trim().toLongOrNull()
            if (price != null && PaymentRequests.isValidPrice(price)) {
                requested = price
            }
        }
        if (requested != null) {
            synchronized(lock) {
                owedAmounts[normalize(from)] = requested
                saveState()
                currentAccount.value = HashMap(owedAmounts)
            }
            return PriceRequested(requested)
        }
        // A request whose price is missing or invalid is dropped without any reply.
        if (text.startsWith("rf-payreq-v1:")) {
            return Dropped(null)
        }
        if (text == "rf-payfree-v1") {
            clearOwed(from)
            return Unlocked
        }
        // parsePaidMessage gives a proof and body pair, or null for plain text. The unwrapped body
        // is what gets classified and delivered.
        val paid = PaymentRequests.parsePaidMessage(text)
        val body = paid?.second ?: text
        val enabled = featureEnabled()
        // With the feature off, every sender is treated as a friend and isFriend is not consulted.
        val friend = if (enabled) isFriend(from) else true
        // Decision for a stranger: group messages pass only when allowGroup is set, control
        // messages drop, messages with a proof are verified, and anything else is dropped with a
        // price request.
        val action = if (enabled && !friend) {
            if (body.startsWith("rf-group-")) {
                if (allowGroup) PaymentAction.PASS else PaymentAction.DROP
            } else if (PaymentRequests.isControlMessage(body)) {
                PaymentAction.DROP
            } else if (paid != null) {
                PaymentAction.VERIFY
            } else {
                PaymentAction.DROP_AND_REQUEST
            }
        } else {
            PaymentAction.PASS
        }
        return when (action) {
            PaymentAction.PASS -> {
                // Only ordinary content from the peer clears what we owe them. Control and group
                // messages leave the owed amount as it is.
                if (!PaymentRequests.isControlMessage(body) && !body.startsWith("rf-group-")) {
                    clearOwed(from)
                }
                Delivered(body)
            }
            PaymentAction.DROP -> Dropped(null)
            // Each unpaid message marks the peer rejected and saves, even when no reply goes out.
            // For example, with the last request at t=0 and price 10, a message at t=300000 with
            // the same price gets no reply, one at t=600000 gets "rf-payreq-v1:10", and a price
            // change to 20 replies at once.
            PaymentAction.DROP_AND_REQUEST -> {
                var reply: String? = null
                synchronized(lock) {
                    val now = deviceClock()
                    rejectedPeers.add(normalize(from))
                    val lastRequest = requestedAtTimes[normalize(from)] ?: 0L
                    val price = currentPrice()
                    // повторяем запрос не чаще раза в 10 минут, если цена не менялась
                    val sendRequest = now - lastRequest >= 600000L || quotedAmounts[normalize(from)] != price
                    if (sendRequest) {
                        requestedAtTimes[normalize(from)] = now
                        quotedAmounts[normalize(from)] = price
                    }
                    saveState()
                    if (sendRequest) {
                        reply = "rf-payreq-v1:$price"
                    }
                }
                Dropped(reply)
            }
            // A tx already used or already pending is dropped silently. Otherwise the message is
            // held at the quoted price, or the current price if none was quoted. It is delivered
            // only after resolvePending accepts it.
            PaymentAction.VERIFY -> {
                val proof = paid!!.first
                val held: PendingTransfer? = synchronized(lock) {
                    if (usedProofs.contains(proof.tx)) {
                        null
                    } else if (pendingMessages.any { it.tx == proof.tx }) {
                        null
                    } else {
                        val price = quotedAmounts[normalize(from)] ?: currentPrice()
                        val pending = PendingTransfer(from, body, id, proof.tx, price, deviceClock(), msgTs)
                        pendingMessages.add(pending)
                        // Keeps at most 200 held messages, discarding the oldest first.
                        while (pendingMessages.size > 200) {
                            pendingMessages.removeAt(0)
                        }
                        saveState()
                        pending
                    }
                }
                if (held == null) Dropped(null) else Held(held)
            }
        }
    }

    // готовит исходящее: при необходимости платит и оборачивает текст; null — не отправлять
    suspend fun prepareOutgoing(peer: String, text: String, onError: (String) -> Unit): String? {
        // Service, control, group and already-paid texts go out unchanged and never trigger a
        // payment.
        loadState()
        if (PaymentRequests.isServiceMessage(text) || PaymentRequests.isControlMessage(text)
            || text.startsWith("rf-group-") || text.startsWith("rf-paid-v2:")
        ) {
            return text
        }
        val price = owedTo(peer)
        // With nothing owed, the text is sent as is and the peer is recorded as one we wrote to.
        if (price == null) {
            markWroteTo(peer)
            return text
        }
        // недавнее согласие на ту же сумму избавляет от повторного вопроса
        val recent = recentPayments.remove(normalize(peer))
        val confirmed = (recent != null && deviceClock() - recent.first < 60000L && recent.second == price)
                || askUser(peer, price)
        if (!confirmed) {
            return null
        }
        val proof = try {
            // paymentMutex runs one payment at a time. Rethrowing CancellationException lets
            // coroutine cancellation propagate. Other failures are reported through onError, and
            // the message is not sent.
            paymentMutex.withLock { sendPayment(peer, price) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onError(e.message ?: "payment failed")
            return null
        }
        markWroteTo(peer)
        // The wire form is the paid prefix, the proof's tx, a newline, then the original text.
        return "rf-paid-v2:" + proof.tx + "\n" + text
    }
}
