package com.bratenor.messenger.network.helper

import com.bratenor.messenger.network.helper.TunnelFrame.Frame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.io.IOException
import java.net.InetSocketAddress
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

/**
 * Мультиплексор потоков туннеля поверх одного соединения.
 *
 * Исходящий кадр уходит наружу через `send`, входящий кадр поступает в [onFrame].
 * Роли различаются только выделением id (чётность): клиент открывает нечётные, другая сторона —
 * чётные, чтобы id никогда не пересеклись.
 *
 * После [shutdown] все ожидающие будятся, потоки рвутся; повторно не используется.
 */
class TunnelMux(
    private val send: (ByteArray) -> Boolean,
    private val isClient: Boolean,
    private val onOpen: (suspend (IncomingOpen) -> Unit)? = null,
    private val maxIncoming: Int = 32,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Исходящие кадры копятся очередью: вызывающий не блокируется на канале.
    private val outbox = Channel<ByteArray>(Channel.UNLIMITED)
    /**
     * Conflated, so several ready signals between retries collapse into one wake-up.
     */
    private val ready = Channel<Unit>(Channel.CONFLATED)
    val streams = ConcurrentHashMap<Int, TunnelStream>()

    private val idLock = Any()
    private val incomingLock = Any()
    /**
     * Client ids run 1, 3, 5 …, the other side's 2, 4, 6 …
     */
    private var nextId = if (isClient) 1 else 2
    @Volatile private var dead = false

    init {
        // Единственный отправщик: кадры уходят по одному в порядке очереди.
        scope.launch { pumpOut() }
    }

    private suspend fun pumpOut() {
        for (raw in outbox) {
            var backoff = BACKOFF_MIN_MS
            while (true) {
                val ok = try {
                    send(raw)
                } catch (e: Throwable) {
                    shutdown()
                    return
                }
                if (ok) break
                if (dead) return
                // Retries the same frame until send accepts it, so frame order is kept. Each wait
                // ends on onSendReady or on timeout; backoff grows 1, 2, 4 … 64 ms, then stays at
                // 100.
                withTimeoutOrNull(backoff) { ready.receive() }
                backoff = (backoff * 2).coerceAtMost(BACKOFF_MAX_MS)
            }
        }
    }

    /** Входящий бинарный кадр с соединения. Не-туннельные/битые кадры молча игнорируются. */
    @Throws(UnknownHostException::class)
    fun onFrame(b: ByteArray) {
        if (dead) return
        val msg = TunnelFrame.decode(b) ?: return
        when (msg) {
            is Frame.Open -> onRemoteOpen(msg)
            is Frame.OpenOk -> streams[msg.streamId]?.opened?.complete(Unit)
            is Frame.OpenErr -> {
                streams.remove(msg.streamId)?.let { s ->
                    s.markClosed(false)
                    s.opened.completeExceptionally(TunnelOpenException(msg.reason))
                }
            }
            is Frame.Data -> streams[msg.streamId]?.receive(msg.payload)
            is Frame.Window -> streams[msg.streamId]?.grant(msg.credit)
            is Frame.Close -> {
                streams.remove(msg.streamId)?.let { s ->
                    s.markClosed(false)
                    s.opened.completeExceptionally(IOException("поток закрыт другой стороной"))
                }
            }
        }
    }

    /** Сигнал готовности транспорта после отказа send. */
    fun onSendReady() {
        ready.trySend(Unit)
    }

    /** Открыть исходящий поток на [address]. Бросает [TunnelOpenException], если сторона отказала. */
    suspend fun open(address: InetSocketAddress): TunnelStream {
        require(!address.isUnresolved) { "туннель принимает только IP: $address" }
        if (dead) throw IOException("туннель выключен")
        val id = synchronized(idLock) {
            nextId.also { nextId += 2 }
        }
        val stream = TunnelStream(this, id, address)
        streams[id] = stream
        // Check again after inserting: a shutdown that ran between the first check and the put has
        // already cleared the map, so this stream would never be failed and the await would hang.
        if (dead) {
            streams.remove(id)
            throw IOException("туннель выключен")
        }
        enqueue(Frame.Open(id, address))
        try {
            stream.opened.await()
        } catch (e: CancellationException) {
            // NonCancellable lets the close finish while the caller is being cancelled, so the
            // stream is not left in the map.
            withContext(NonCancellable) { stream.close() }
            throw e
        }
        return stream
    }

    /** Открытие потока удалённой стороной: проверка чётности id и лимита входящих. */
    private fun onRemoteOpen(open: Frame.Open) {
        val s = open.streamId
        val remoteExpectedParity = if (isClient) 0 else 1
        val stream = synchronized(incomingLock) {
            // Only ids of the remote side's parity are taken, and a known id is dropped, so a
            // remote Open can never replace a stream opened here.
            if (s.mod(2) != remoteExpectedParity || streams.containsKey(s)) return
            // Лимит входящих: защита от переполнения памяти при спаме Open.
            val incoming = streams.keys.count { it.mod(2) == remoteExpectedParity }
            // With maxIncoming 32 and 32 remote-parity streams alive, the 33rd Open gets OpenErr
            // code 3 and no stream.
            if (incoming >= maxIncoming) {
                enqueue(Frame.OpenErr(s, 3))
                return
            }
            val created = TunnelStream(this, s, open.address)
            // Completed at once; the peer learns of acceptance only from the OpenOk sent by
            // accept.
            created.opened.complete(Unit)
            streams[s] = created
            created
        }
        val request = IncomingOpen(this, stream, open.address)
        val handler = onOpen
        if (handler == null) {
            request.reject(1)
            return
        }
        // Решатель в фоновой корутине, чтобы не блокировать входящие кадры.
        scope.launch {
            try {
                handler(request)
            } catch (ce: CancellationException) {
                // Cancellation from shutdown is passed on rather than turned into a reject.
                throw ce
            } catch (e: Throwable) {
                // A handler that failed before deciding rejects with code 2; one that had already
                // accepted closes the stream instead.
                if (!request.isDecided) request.reject(2) else stream.close()
            }
        }
    }

    /** Положить кадр в очередь отправки (порядок кадров задаётся очередью). */
    fun enqueue(f: Frame) {
        if (dead) return
        outbox.trySend(TunnelFrame.encode(f))
    }

    /** Закрыть все потоки. */
    fun closeAll() {
        // Snapshot first, because close can change the map during iteration.
        val all = streams.values.toList()
        for (s in all) s.close()
    }

    /** Соединение умерло — распустить всё, чтобы ничего не повисло. */
    fun shutdown() {
        dead = true
        for (s in streams.values.toList()) {
            s.markClosed(true)
            s.opened.completeExceptionally(IOException("туннель выключен"))
        }
        streams.clear()
        // Closing the queue ends the loop in pumpOut.
        outbox.close(null)
        scope.cancel(null)
    }

    /**
     * Входящий запрос на открытие. Решатель принимает поток или отклоняет.
     */
    class IncomingOpen internal constructor(
        private val mux: TunnelMux,
        private val stream: TunnelStream,
        val address: InetSocketAddress,
    ) {
        private var decided = false

        internal val isDecided: Boolean get() = synchronized(this) { decided }

        /** Принять: отправить OpenOk и вернуть поток. */
        @Throws(IOException::class)
        fun accept(): TunnelStream {
            synchronized(this) {
                check(!decided) { "уже решено" }
                decided = true
                // decided stays set even when this throws, so a later reject does nothing.
                if (stream.isClosed) throw IOException("поток уже закрыт")
            }
            mux.enqueue(Frame.OpenOk(stream.id))
            return stream
        }

        /** Отклонить с кодом [code]. */
        fun reject(code: Int) {
            synchronized(this) {
                if (decided) return
                decided = true
            }
            mux.streams.remove(stream.id)
            stream.markClosed(true)
            mux.enqueue(Frame.OpenErr(stream.id, code))
        }
    }

    companion object {
        /** Окно на поток: столько байт отправитель шлёт, не дожидаясь кредита. */
        const val WINDOW = 256 * 1024
        private const val BACKOFF_MIN_MS = 1L
        private const val BACKOFF_MAX_MS = 100L
    }
}
