/*
 * Runs a volunteer relay: peers arrive either as "vol_offer" frames from the websocket or through
 * invites this side creates. Each one becomes a Session, registered in sessions under lock and
 * answered or offered through a peer factory. Once a session's link opens, its TunnelMux passes
 * incoming stream opens to handleOpen, which checks the target with allow (refreshing the catalog
 * if needed), dials TCP and bridges bytes both ways while metering them. Capacity is maxPeople
 * minus registered sessions and is reported in "vol_slots" frames when it may have changed.
 * Timeout jobs end sessions that never open, and setPermitted(false) or shutdown drops everything.
 */
package com.bratenor.messenger.network.helper

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket
import java.security.SecureRandom
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Callbacks are injected: allow decides reachable targets, refreshCatalog may change what allow
 * accepts, meter receives byte counts of forwarded data, and sendWs carries signalling frames out.
 * Without peers every incoming offer is rejected, and without invitePeers createInvite returns
 * null.
 */
class VolunteerRelay(
    private val allow: (InetSocketAddress) -> Boolean,
    private val refreshCatalog: suspend () -> Unit,
    private val meter: (Long) -> Unit,
    private val sendWs: (JsonObject) -> Unit = {},
    private val peers: VolunteerPeerFactory? = null,
    private val connect: (InetSocketAddress) -> Socket = Companion::defaultConnect,
    private val answerTimeoutMs: Long = 20_000,
    private val refreshMinIntervalMs: Long = 30_000,
    private val closeGraceMs: Long = 300,
    private val invitePeers: OfferPeerFactory? = null,
    private val inviteTtlMs: Long = 30 * 60_000,
    private val now: () -> Long = System::currentTimeMillis,
) {
    // One peer connection, keyed by id in sessions and passed to the factory as its PeerEvents
    // sink, so link callbacks drive its state; opened and ended are volatile because threads and
    // coroutines read and write them.
    inner class Session(val id: String) : PeerEvents {
        /**
         * Assigned only after the factory returns; until then the mux's send function returns
         * false.
         */
        @Volatile var link: FrameLink? = null
        val mux = TunnelMux(
            { frame -> link?.send(frame) ?: false },
            false,
            { open -> handleOpen(this, open) },
        )

        @Volatile var opened = false
        @Volatile var ended = false
        /**
         * Holds the pending answer or invite timeout so onOpen and teardown can cancel it.
         */
        var timeout: Job? = null

        override fun onFrame(b: ByteArray) = mux.onFrame(b)
        override fun onOpen() {
            // A late open after teardown is ignored, so an ended session never counts as active.
            if (ended) return
            opened = true
            timeout?.cancel()
            changed()
        }

        /**
         * end is launched on scope instead of running inside the callback, so it does nothing once
         * shutdown has cancelled the scope.
         */
        override fun onClosed() { scope.launch { end(this@Session) } }
        override fun onSendReady() = mux.onSendReady()
    }

    // Record of an offer handed out by createInvite, stored in issued under its token; replied is
    // flipped under lock so only one reply is ever applied.
    class Issued(val session: Session, val offer: OfferLink, val expiresAt: Long) {
        var replied = false
    }

    enum class ReplyResult { ACCEPTED, UNKNOWN, USED, EXPIRED, FAILED, VOLUNTEER_OFF }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val lock = Any()
    // Holds every registered session, opened or not; its size is what counts against maxPeople.
    private val sessions = LinkedHashMap<String, Session>()
    private val issued = HashMap<String, Issued>()
    private val rnd = SecureRandom()
    private val refreshLock = Mutex()

    // Zero means no refresh has happened yet, which lets the first refresh run whatever the
    // interval.
    @Volatile private var lastRefreshAt = 0L
    private var permitted = false
    private var maxPeople = 0
    @Volatile private var stopped = false

    @Volatile var onChange: (() -> Unit)? = null

    // Counts only opened sessions, while freeSlots counts all registered ones, so pending
    // handshakes take slots without being active people.
    fun activePeople(): Int = synchronized(lock) { sessions.values.count { it.opened } }

    fun freeSlots(): Int = synchronized(lock) { freeSlotsLocked() }

    // Free slots are compared before and after under the lock so vol_slots goes out only on a real
    // change; e.g. max going from 3 to 5 with 2 sessions moves slots from 1 to 3. Turning
    // permission off empties sessions and issued, and the dropped sessions are closed gracefully
    // outside the lock.
    fun setPermitted(permitted: Boolean, max: Int) {
        val dropped: List<Session>
        val slotsChanged: Boolean
        synchronized(lock) {
            val before = freeSlotsLocked()
            this.permitted = permitted
            // A negative max is treated as zero.
            maxPeople = max.coerceAtLeast(0)
            slotsChanged = before != freeSlotsLocked()
            dropped = if (permitted) emptyList() else {
                val all = sessions.values.toList()
                sessions.clear()
                issued.clear()
                all
            }
        }
        dropped.forEach { closeGracefully(it) }
        if (slotsChanged || dropped.isNotEmpty()) sendSlots()
        if (dropped.isNotEmpty()) changed()
    }

    fun onWsFrame(obj: JsonObject) {
        // Frames that aren't vol_offer, or lack string sessionId and sdp fields, are ignored
        // without reply.
        if ((obj["type"] as? JsonPrimitive)?.content != "vol_offer") return
        val sid = (obj["sessionId"] as? JsonPrimitive)?.content ?: return
        val sdp = (obj["sdp"] as? JsonPrimitive)?.content ?: return
        // Ids must be 1 to MAX_SESSION_ID (64) characters.
        if (sid.isEmpty() || sid.length > MAX_SESSION_ID) return
        val factory = peers
        val session = synchronized(lock) {
            // A duplicate id returns from onWsFrame entirely, sending no reject and leaving the
            // existing session untouched.
            if (sessions.containsKey(sid)) return
            // The session is registered before answering, so concurrent offers already see its
            // slot as taken.
            if (stopped || !permitted || factory == null || sessions.size >= maxPeople) null
            else Session(sid).also { sessions[sid] = it }
        }
        if (session == null || factory == null) {
            sendWs(frame("vol_reject") { put("sessionId", sid) })
            return
        }
        scope.launch { answer(session, sdp, factory) }
    }

    // A null link or any non-cancellation failure from the factory unregisters the session and
    // sends a reject.
    private suspend fun answer(session: Session, sdp: String, factory: VolunteerPeerFactory) {
        val link = try { factory.answer(sdp, session) } catch (cancellation: CancellationException) { throw cancellation } catch (_: Exception) { null }
        if (link == null) {
            synchronized(lock) { sessions.remove(session.id, session) }
            session.ended = true
            session.mux.shutdown()
            sendWs(frame("vol_reject") { put("sessionId", session.id) })
            sendSlots()
            return
        }
        session.link = link
        // The identity check catches a session dropped by setPermitted, shutdown or end while the
        // factory was working; that link is then closed instead of answered.
        val stillOk = synchronized(lock) { sessions[session.id] === session } && !session.ended
        if (!stillOk) { closeNow(session); return }
        sendWs(frame("vol_answer") {
            put("sessionId", session.id)
            put("sdp", OfferSdp.scrub(link.answerSdp))
        })
        sendSlots()
        // A session still unopened after answerTimeoutMs (20 s by default) is ended.
        session.timeout = scope.launch {
            delay(answerTimeoutMs)
            if (!session.opened) end(session)
        }
        // Covers an onOpen that ran before timeout was assigned, when its cancel found no job.
        if (session.opened) session.timeout?.cancel()
    }

    // Reject codes follow the case: 3 when the session has ended, 1 when the target is not
    // allowed, 2 when connecting fails.
    private suspend fun handleOpen(session: Session, open: TunnelMux.IncomingOpen) {
        val target = open.address
        if (session.ended) { open.reject(3); return }
        if (!isAllowed(target)) { open.reject(1); return }
        // Connecting blocks for up to CONNECT_TIMEOUT_MS, so it runs on the IO dispatcher.
        val socket = try {
            withContext(Dispatchers.IO) { connect(target) }
        } catch (cancellation: CancellationException) {
            open.reject(2)
            throw cancellation
        } catch (_: Exception) {
            open.reject(2)
            return
        }
        // If accepting the stream fails, the dialled socket is closed rather than left open.
        val stream = try { open.accept() } catch (_: Exception) { socket.close(); return }
        bridge(socket, stream)
    }

    // The first allow call takes no lock; under refreshLock it is checked again, so callers queued
    // behind another refresh reuse that result. With the 30 000 ms default, a last refresh at 100
    // 000 and now at 120 000 gives a gap of 20 000, so no refresh runs and allow's current answer
    // stands.
    private suspend fun isAllowed(address: InetSocketAddress): Boolean {
        if (allow(address)) return true
        refreshLock.withLock {
            if (allow(address)) return true
            // The catalog is refreshed at most once per refreshMinIntervalMs.
            val nowMs = System.currentTimeMillis()
            if (nowMs - lastRefreshAt < refreshMinIntervalMs && lastRefreshAt != 0L) return@withLock
            lastRefreshAt = nowMs
            // Refresh failures are swallowed; the final allow check decides.
            try { refreshCatalog() } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (_: Exception) {
            }
        }
        return allow(address)
    }

    // The token is 16 random bytes written as 32 lowercase hex characters, and the session id is
    // "inv-" plus that token. The slot is taken and announced before the offer is built, and any
    // failure ends the session to release it.
    suspend fun createInvite(): Invite? {
        val factory = invitePeers ?: return null
        val tokenBytes = ByteArray(16).also(rnd::nextBytes)
        val token = tokenBytes.joinToString("") { "%02x".format(it) }
        val session = synchronized(lock) {
            if (stopped || !permitted || sessions.size >= maxPeople) return null
            Session("inv-$token").also { sessions[it.id] = it }
        }
        sendSlots()
        val link = try {
            factory.offer(session)
        } catch (cancellation: CancellationException) {
            end(session)
            throw cancellation
        } catch (_: Exception) {
            null
        }
        if (link == null) {
            end(session)
            return null
        }
        session.link = link
        val expiresAt = now() + inviteTtlMs
        // Stores the invite only if the session wasn't removed or ended while the offer was being
        // built.
        val stored = synchronized(lock) {
            if (sessions[session.id] !== session || session.ended) false
            else {
                issued[token] = Issued(session, link, expiresAt)
                true
            }
        }
        if (!stored) {
            closeNow(session)
            return null
        }
        // An invite that never connects is ended after inviteTtlMs (30 minutes by default),
        // freeing its slot.
        session.timeout = scope.launch {
            delay(inviteTtlMs)
            if (!session.opened) end(session)
        }
        changed()
        return Invite(Invite.Kind.OFFER, tokenBytes, OfferSdp.scrub(link.offerSdp), expiresAt)
    }

    // Lookup, the used and expiry checks and marking replied all happen in one locked block, so of
    // two concurrent replies with the same token one proceeds and the other gets USED. Expiry is
    // inclusive: now equal to expiresAt gives EXPIRED.
    suspend fun acceptReply(invite: Invite): ReplyResult {
        if (invite.kind != Invite.Kind.REPLY) return ReplyResult.UNKNOWN
        val record = synchronized(lock) {
            val found = issued[invite.tokenHex] ?: return ReplyResult.UNKNOWN
            if (found.replied) return ReplyResult.USED
            if (now() >= found.expiresAt) return ReplyResult.EXPIRED
            found.replied = true
            found
        }
        val session = record.session
        // The invite TTL job is cancelled here and later replaced by the shorter answerTimeoutMs
        // wait for the connection to open.
        session.timeout?.cancel()
        val accepted = try {
            record.offer.accept(invite.sdp)
        } catch (cancellation: CancellationException) {
            end(session)
            throw cancellation
        } catch (_: Exception) {
            false
        }
        if (!accepted || session.ended) {
            end(session)
            return ReplyResult.FAILED
        }
        session.timeout = scope.launch {
            delay(answerTimeoutMs)
            if (!session.opened) end(session)
        }
        if (session.opened) session.timeout?.cancel()
        return ReplyResult.ACCEPTED
    }

    // stopped is set inside the lock, so later offers and invites are refused; sessions are closed
    // at once, then cancelling scope stops timeouts and pending handshakes.
    fun shutdown() {
        val all = synchronized(lock) {
            stopped = true
            val list = sessions.values.toList()
            sessions.clear()
            issued.clear()
            list
        }
        all.forEach(::closeNow)
        scope.cancel()
    }

    // remove(id, session) removes only this instance, so a stale call cannot evict a newer session
    // with the same id. Slots and onChange are notified only when something was removed, so
    // repeated ends send nothing.
    private fun end(session: Session) {
        val removed = synchronized(lock) {
            issued.values.removeAll { it.session === session }
            sessions.remove(session.id, session)
        }
        closeNow(session)
        if (removed) { sendSlots(); changed() }
    }

    // Marks the session ended and has the mux close its streams, then waits closeGraceMs (300 ms
    // by default) before the full closeNow.
    private fun closeGracefully(session: Session) {
        session.ended = true
        session.timeout?.cancel()
        session.mux.closeAll()
        scope.launch { delay(closeGraceMs); closeNow(session) }
    }

    // Can be called more than once; errors from closing the link are ignored.
    private fun closeNow(session: Session) {
        session.ended = true
        session.timeout?.cancel()
        session.mux.shutdown()
        try { session.link?.close() } catch (_: Exception) { }
    }

    // Listener exceptions are swallowed so a failing listener cannot break relay bookkeeping.
    private fun changed() {
        try { onChange?.invoke() } catch (_: Exception) { }
    }

    // E.g. maxPeople 5 with 3 sessions gives 2; after max drops to 2 with 3 sessions it gives 0,
    // not -1.
    private fun freeSlotsLocked(): Int {
        if (!permitted || stopped) return 0
        return (maxPeople - sessions.size).coerceAtLeast(0)
    }

    // Each call sends a fresh count; every caller invokes it outside its own locked block.
    private fun sendSlots() = sendWs(frame("vol_slots") { put("slots", freeSlots()) })

    private inline fun frame(type: String, build: JsonObjectBuilder.() -> Unit): JsonObject = buildJsonObject {
        put("type", JsonPrimitive(type))
        build()
    }

    // Each direction's blocking copy runs on its own daemon thread, so open bridges don't keep the
    // JVM alive.
    private fun bridge(socket: Socket, stream: TunnelStream) {
        fun closeBoth() {
            try { socket.close() } catch (_: IOException) { }
            stream.close()
        }

        listOf(
            "vol-up-${stream.id}" to { pump(stream.input, socket.getOutputStream()) },
            "vol-down-${stream.id}" to { pump(socket.getInputStream(), stream.output) },
        ).forEach { (name, work) ->
            // Either direction ending closes both sides.
            Thread({
                try {
                    work()
                } finally {
                    closeBoth()
                }
            }, name).apply {
                isDaemon = true
                start()
            }
        }
    }

    // Copies up to 16 000 bytes per read until end of stream or an IOException, flushing each
    // chunk and reporting its byte count to meter only after it was written.
    private fun pump(input: InputStream, output: OutputStream) {
        val buffer = ByteArray(16_000)
        try {
            while (true) {
                val read = input.read(buffer)
                if (read < 0) return
                output.write(buffer, 0, read)
                output.flush()
                meter(read.toLong())
            }
        } catch (_: IOException) {
        }
    }

    companion object {
        const val CONNECT_TIMEOUT_MS = 10_000
        private const val MAX_SESSION_ID = 64

        /**
         * Proxy.NO_PROXY connects directly, ignoring system proxy settings, and Nagle's algorithm
         * is turned off; on any failure the socket is closed before the exception is rethrown.
         */
        private fun defaultConnect(address: InetSocketAddress): Socket {
            val socket = Socket(Proxy.NO_PROXY)
            try {
                socket.tcpNoDelay = true
                socket.connect(address, CONNECT_TIMEOUT_MS)
                return socket
            } catch (connectionFailure: Exception) {
                socket.close()
                throw connectionFailure
            }
        }
    }
}
