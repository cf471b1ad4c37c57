/*
 * Joins a volunteer from an OFFER invite by building an answer link through peers and waiting up
 * to offerOnlyMs for the channel to open. If the channel does not open in time, it passes a REPLY
 * invite carrying the scrubbed answer SDP to showReply. It then keeps waiting, refreshing remote
 * candidates, until the invite expires. Peer events feed the shared open deferred and the
 * TunnelMux, and joinShutdown settles open, done and mux. On success the mux is returned with a
 * session whose close tears down both the link and the mux.
 */
package com.bratenor.messenger.network.helper

import android.util.Log
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Гость подключается к волонтёру по готовой ссылке-приглашению (OFFER).
 * Если канал не открылся за [offerOnlyMs], показывает ответную ссылку (REPLY)
 * и ждёт открытия канала до истечения срока приглашения.
 */
class HelpInviteGuest(
    private val peers: VolunteerPeerFactory,
    private val now: () -> Long = { System.currentTimeMillis() },
    private val offerOnlyMs: Long = OFFER_ONLY_MS,
    internal val refreshMs: Long = CANDIDATE_REFRESH_MS,
) {

    // Failed covers a wrong invite kind, a failed answer, or a channel that closed before opening;
    // Expired means the invite deadline passed first.
    sealed class Outcome {
        data class Up(val up: VolunteerClient.Result.Up) : Outcome()
        object Failed : Outcome()
        object Expired : Outcome()
    }

    /** Ждёт открытия канала, пока что периодически обновляя кандидатов удалённой стороны. */
    internal suspend fun awaitRefreshing(link: PeerLink, open: CompletableDeferred<Boolean>): Boolean = coroutineScope {
        // The first refresh comes only after refreshMs. The job must be cancelled in finally,
        // because coroutineScope waits for its children, and this also applies when an outer
        // timeout cancels the wait.
        val refresh = launch {
            delay(refreshMs)
            while (!open.isCompleted) {
                link.refreshRemoteCandidates()
                delay(refreshMs)
            }
        }
        try {
            // Yields true from onOpen, or false if joinShutdown completed open first.
            open.await()
        } finally {
            refresh.cancel()
        }
    }

    suspend fun join(invite: Invite, showReply: (Invite) -> Unit): Outcome {
        // Принимаем только приглашение-предложение.
        if (invite.kind != Invite.Kind.OFFER) return Outcome.Failed
        // Captured once, so time spent in peers.answer counts against the offer-only wait.
        val start = now()
        // An invite whose expiry equals the current time already counts as expired.
        if (invite.expiresAt <= start) return Outcome.Expired

        val linkRef = AtomicReference<PeerLink?>(null)
        val open = CompletableDeferred<Boolean>()
        val done = CompletableDeferred<Unit>()

        // Sends go through whatever link linkRef holds; before the link is set they return false.
        val mux = TunnelMux({ b -> linkRef.get()?.send(b) ?: false }, true)

        val events = object : PeerEvents {
            override fun onOpen() { open.complete(true) }
            override fun onFrame(b: ByteArray) { mux.onFrame(b) }
            override fun onSendReady() { mux.onSendReady() }
            // joinShutdown is safe to call repeatedly, so a close here may race with joinFail or
            // session close.
            override fun onClosed() { joinShutdown(open, done, mux) }
        }

        return try {
            val offerLink: PeerLink? = try {
                peers.answer(invite.sdp, events)
            } catch (ex: CancellationException) {
                // Cancellation is rethrown so it is not logged and turned into Failed.
                throw ex
            } catch (ex: Exception) {
                Log.w(TAG, "ответ не собран: ${ex.javaClass.simpleName}")
                null
            }
            if (offerLink == null) return joinFail(linkRef, open, done, mux, Outcome.Failed)
            linkRef.set(offerLink)

            // Сначала ждём прямое открытие канала не дольше offerOnlyMs от начала.
            val firstWait = (offerOnlyMs - (now() - start)).coerceAtLeast(1L)
            val offerOk = withTimeoutOrNull(firstWait) { open.await() }
            // null means timeout, false means closed before opening, and true means open.
            if (offerOk == false) return joinFail(linkRef, open, done, mux, Outcome.Failed)

            if (offerOk == null) {
                // The reply keeps the original token and expiry, so both sides share one deadline.
                val replyInvite = Invite(Invite.Kind.REPLY, invite.token, OfferSdp.scrub(offerLink.answerSdp), invite.expiresAt)
                Log.i(TAG, "прямо по ссылке не сошлось — показываю ответную")
                showReply(replyInvite)

                val expiredDeadline = invite.expiresAt - now()
                val activated = if (expiredDeadline <= 0L) {
                    null
                } else {
                    withTimeoutOrNull(expiredDeadline) { awaitRefreshing(offerLink, open) }
                }
                // null means the expiry passed, or was already past, without the channel opening.
                if (activated == null) return joinFail(linkRef, open, done, mux, Outcome.Expired)
                if (!activated) return joinFail(linkRef, open, done, mux, Outcome.Failed)
            }

            Log.i(TAG, "канал к волонтёру по ссылке поднят")

            val session = object : VolunteerSession {
                // Suspends until onClosed or close completes done.
                override suspend fun awaitClosed() = done.await()
                override fun close() {
                    offerLink.close()
                    joinShutdown(open, done, mux)
                }
            }
            Outcome.Up(VolunteerClient.Result.Up(mux, LABEL, LABEL, session))
        } catch (ex: CancellationException) {
            // Releases the link and mux before rethrowing the cancellation.
            joinFail(linkRef, open, done, mux, Outcome.Failed)
            throw ex
        }
    }

    private fun joinFail(
        linkRef: AtomicReference<PeerLink?>,
        open: CompletableDeferred<Boolean>,
        done: CompletableDeferred<Unit>,
        mux: TunnelMux,
        out: Outcome
    ): Outcome {
        // The link is still null when the answer could not be built.
        linkRef.get()?.close()
        joinShutdown(open, done, mux)
        return out
    }

    private fun joinShutdown(open: CompletableDeferred<Boolean>, done: CompletableDeferred<Unit>, mux: TunnelMux) {
        // This has no effect once open is true; otherwise it releases any waiter with false.
        open.complete(false)
        // done completes only on the first call, so mux.shutdown runs at most once.
        if (done.complete(Unit)) mux.shutdown()
    }

    companion object {
        private const val TAG = "HelpInviteGuest"
        const val LABEL = "invite"
        const val OFFER_ONLY_MS = 15_000L
        const val CANDIDATE_REFRESH_MS = 10_000L
    }
}
