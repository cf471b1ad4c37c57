/*
 * Sets up a relay tunnel to a volunteer. It takes a pass, sends a WebRTC offer through a ring of
 * forwarders, and opens a multiplexed channel once an answer arrives. connect runs the retry loop,
 * ask walks the forwarders starting from the shared cursor, and nextPass, release and drop decide
 * whether a pass is taken, returned or committed. After a successful connect the pass is kept in
 * retained, so a reconnect within ten minutes of its firstPresentedAt can reuse it. Each loop
 * iteration builds a fresh Attempt, whose mux and close signal become the returned session.
 */
package com.bratenor.messenger.network.helper

import android.util.Log
import com.bratenor.messenger.network.WebRtcTransport
import okhttp3.OkHttpClient
import java.util.Base64
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred

class VolunteerClient(
    private val config: () -> HelperConfig?,
    private val wallet: PassWallet,
    private val api: VhApi,
    private val peers: OfferPeerFactory,
    private val nat: suspend () -> String,
    private val now: () -> Long = System::currentTimeMillis,
) {

    /**
     * The convenience constructor fixes the config, uses ForwarderVhApi and VolunteerOfferWebRtc,
     * and classifies NAT against the WebRTC STUN server list.
     */
    constructor(cfg: HelperConfig, wallet: PassWallet, http: OkHttpClient) :
        this({ cfg }, wallet, ForwarderVhApi(http), VolunteerOfferWebRtc(),
            { NatProbe.classifyPool(WebRtcTransport.stunServerUris()) })

    sealed class Result {
        data class Up(
            val mux: TunnelMux,
            val label: String,
            val sessionId: String,
            val session: VolunteerSession,
        ) : Result()

        /** Ни одного волонтёра/реле. */
        object NoVolunteers : Result()

        /** Все форвардеры лежат. */
        object AllForwardersDown : Result()

        /** Баланс исчерпан. */
        object NoPasses : Result()
    }

    /**
     * fromRetained tells release and drop whether the pass belongs in the retained slot or in the
     * wallet.
     */
    class Held(val pass: Pass, val fromRetained: Boolean)

    /**
     * maybeReached is true when the request may have left the device, even though no usable reply
     * came back.
     */
    class Asked(val reply: VhReply?, val forwarder: String?, val maybeReached: Boolean)

    /**
     * This is the index of the forwarder that last answered; the next ask starts there.
     */
    @Volatile private var cursor = 0
    @Volatile private var retained: Pass? = null

    /**
     * One pass can survive several ICE failures or timeouts, while Spent or BadPass replies commit
     * it and take a new one. Every exit either returns the pass, commits it or keeps it as
     * retained.
     */
    suspend fun connect(country: String?, labels: List<String>): Result {
        var held = nextPass() ?: return Result.NoPasses
        val forwarders = config()?.forwarders.orEmpty()
        if (forwarders.isEmpty()) {
            release(held, false)
            return Result.AllForwardersDown
        }
        val tried = LinkedHashSet(labels)
        var natClass: String? = null
        var uniqBad = 0
        var volunteerDowns = 0
        var maybeReachedAny = false
        var attempt: Attempt? = null
        var link: OfferLink? = null
        try {
            while (true) {
                link = null
                val a = Attempt()
                attempt = a
                link = peers.offer(a.events)
                if (link == null) {
                    a.shutdown()
                    release(held, maybeReachedAny)
                    return Result.NoVolunteers
                }
                a.link.set(link)

                // The NAT class is probed only once per connect. A probe that fails counts as
                // "restricted", but cancellation is rethrown.
                val cls = natClass ?: try { nat() } catch (e: CancellationException) {
                    throw e
                } catch (_: Exception) {
                    "restricted"
                }.also { natClass = it }

                val req = VhRequest(
                    keyId = held.pass.keyId,
                    msg = B64.encodeToString(held.pass.msg),
                    sig = B64.encodeToString(held.pass.sig),
                    offer = OfferSdp.scrub(link.offerSdp),
                    nat = cls,
                    label = country,
                    exclude = tried.toList(),
                )
                // If the serialized body is over the limit, the attempt stops before any forwarder
                // is contacted, and the pass is returned.
                if (ForwarderVhApi.body(req).toByteArray().size > BODY_LIMIT) {
                    Log.w(TAG, "записка больше 8192 байт — не отправлена")
                    link.close(); a.shutdown()
                    release(held, maybeReachedAny)
                    return Result.NoVolunteers
                }

                val asked = ask(forwarders, req)
                val reply = asked.reply
                val forwarder = asked.forwarder
                // Ни один форвардер не дал ответа: пропуск возвращается, не списывается.
                if (reply == null || forwarder == null) {
                    link.close(); a.shutdown()
                    // keep becomes true once any earlier attempt or this ask may have reached a
                    // volunteer.
                    release(held, maybeReachedAny || asked.maybeReached)
                    return Result.AllForwardersDown
                }
                when (reply) {
                    is VhReply.Ok -> {
                        // Success needs both the answer SDP to be accepted and the channel to open
                        // within 20 seconds.
                        val ok = link.accept(reply.answerSdp) &&
                            link.awaitOpen(ICE_TIMEOUT_MS)
                        if (ok) {
                            // Only a wallet pass is committed here; a retained pass was committed
                            // on its first success. Either way it becomes retained for the next
                            // reconnect.
                            drop(held)           // волонтёр взял абонента
                            retained = held.pass // держим на переподключение
                            Log.i(TAG, "канал к волонтёру поднят")
                            return Result.Up(
                                a.mux, reply.label, reply.sessionId,
                                a.session(link),
                            )
                        }
                        // ICE не сошёлся: метку в tried, счётчик попыток вверх.
                        link.close(); a.shutdown()
                        // Reporting the failed session is best effort: any error except
                        // cancellation is ignored.
                        try {
                            api.fail(forwarder, reply.sessionId)
                        } catch (e: CancellationException) {
                            throw e
                        } catch (_: Exception) {
                        }
                        // The failed label goes into exclude on the next request, so the same
                        // volunteer is not offered again.
                        tried += reply.label
                        uniqBad += 1
                        Log.i(TAG, "ICE не сошёлся (попытка $uniqBad из 3)")
                        // ICE failures and timeouts share uniqBad. The third one of either kind
                        // ends the search, and the pass is returned with keep set.
                        if (uniqBad >= 3) {
                            release(held, keep = true)
                            return Result.NoVolunteers
                        }
                        maybeReachedAny = true
                    }
                    VhReply.Timeout -> {
                        link.close(); a.shutdown()
                        uniqBad += 1
                        if (uniqBad >= 3) {
                            release(held, keep = true)
                            return Result.NoVolunteers
                        }
                        maybeReachedAny = true
                    }
                    VhReply.None -> {
                        link.close(); a.shutdown()
                        release(held, maybeReachedAny)
                        return Result.NoVolunteers
                    }
                    // A rejected pass is committed as spent. On the 12th such reply the loop gives
                    // up, with no pass left held.
                    VhReply.Spent, VhReply.BadPass -> {
                        link.close(); a.shutdown()
                        drop(held)                // списано
                        if (++volunteerDowns > 11) {
                            return Result.NoVolunteers
                        }
                        held = nextPass() ?: return Result.NoPasses
                        // The new pass has not been presented yet, so the reached flag starts
                        // over.
                        maybeReachedAny = false
                    }
                    is VhReply.Unavailable ->
                        error("ask не возвращает Unavailable")
                }
            }
        } catch (e: CancellationException) {
            // Отмена: закрыть текущий канал и попытку, пропуск вернуть.
            link?.close()
            // shutdown is idempotent, so it is harmless if the attempt had already closed.
            attempt?.shutdown()
            release(held, keep = true)
            throw e
        }
    }

    /** Запрос к волонтёру по кольцу форвардеров с курсора. Unavailable —
     *  к следующему; maybeReached — мог ли запрос дойти хоть до одного. */
    private suspend fun ask(forwarders: List<String>, req: VhRequest): Asked {
        val count = forwarders.size
        // connect guarantees count ≥ 1. With 3 forwarders and cursor 2, the order is 2, 0, 1; if 0
        // answers, cursor becomes 0.
        val start = cursor.coerceIn(0, count - 1)
        var maybe = false
        for (offset in 0 until count) {
            val i = (start + offset) % count
            val fwd = forwarders[i]
            val r = try {
                api.request(fwd, req)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A thrown request may still have been delivered, so it marks maybe.
                maybe = true
                continue
            }
            if (r is VhReply.Unavailable) {
                // An Unavailable that says notSent is the only failure that does not mark maybe.
                if (!r.notSent) maybe = true // запрос мог дойти
                continue
            }
            cursor = i
            return Asked(r, fwd, true)
        }
        return Asked(null, null, maybe)
    }

    /** Сначала удержанный пропуск, иначе — из кошелька. */
    private fun nextPass(): Held? {
        // A usable retained pass is taken out of the slot, so concurrent callers do not see it
        // until release puts it back.
        usableRetained()?.let { retained = null; return Held(it, true) }
        return wallet.take()?.let { Held(it, false) }
    }

    private fun release(held: Held, keep: Boolean) {
        // keep is passed to the wallet only for wallet passes; a retained pass simply goes back
        // into the slot.
        if (held.fromRetained) retained = held.pass
        else wallet.putBack(held.pass, keep)
    }

    private fun drop(held: Held) {
        if (!held.fromRetained) wallet.commit(held.pass)
    }

    /**
     * For example, with firstPresentedAt = 1,000,000 ms, now = 1,500,000 gives 500,000 ≤ 600,000
     * and the pass is kept, while now = 1,700,000 clears it. An expired notAfter or a
     * firstPresentedAt of 0 also clears it.
     */
    private fun usableRetained(): Pass? {
        val pass = retained ?: return null
        val t = now()
        if (pass.notAfter > t && pass.firstPresentedAt != 0L &&
            t - pass.firstPresentedAt <= 600_000L
        ) {
            return pass
        }
        retained = null
        return null
    }

    /** Одна попытка: слот канала, мультиплексор и признак закрытия. */
    class Attempt {
        /**
         * Peer events can fire before connect stores the link, so the slot starts empty and the
         * mux send reports false until it is set.
         */
        val link = AtomicReference<OfferLink?>(null)
        val closed = CompletableDeferred<Unit>()
        val mux = TunnelMux({ bytes -> link.get()?.send(bytes) ?: false }, true)
        val events = object : PeerEvents {
            override fun onOpen() {}
            override fun onFrame(bytes: ByteArray) = mux.onFrame(bytes)
            override fun onSendReady() = mux.onSendReady()
            // A closed peer ends the attempt, which completes closed and stops the mux.
            override fun onClosed() = shutdown()
        }

        fun shutdown() {
            // complete returns true only on the first call, so the mux is shut down exactly once.
            if (closed.complete(Unit)) mux.shutdown()
        }

        /**
         * awaitClosed resumes on any shutdown, whether from the peer, from close, or from
         * cancellation.
         */
        fun session(l: OfferLink) = object : VolunteerSession {
            override suspend fun awaitClosed() = closed.await()
            override fun close() {
                l.close()
                shutdown()
            }
        }
    }

    companion object {
        private const val TAG = "VolunteerClient"
        const val BODY_LIMIT = 8192
        const val MAX_ATTEMPTS = 3
        const val ICE_TIMEOUT_MS = 20_000L
        /**
         * Pass fields are encoded as URL-safe Base64 without padding.
         */
        private val B64 = Base64.getUrlEncoder().withoutPadding()
    }
}
