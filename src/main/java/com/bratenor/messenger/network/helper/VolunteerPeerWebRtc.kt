/*
 * Answers a remote WebRTC offer as the answering side and exposes the resulting data channel as a
 * PeerLink. answer applies the offer as the remote description, creates and sets a local answer,
 * waits a bounded time for ICE gathering, then stores the final local SDP in a Link. The
 * connection observer and the Link share dcRef and the closed flag. The first incoming data
 * channel goes into dcRef, and its state changes, binary messages and buffer drains are forwarded
 * to PeerEvents. Once Link.close sets closed, the channel and connection are torn down and later
 * callbacks are ignored.
 */
package com.bratenor.messenger.network.helper

import android.util.Log
import com.bratenor.messenger.network.WebRtcTransport
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/** WebRTC-имплементация доброхота: SDP-ответ и DataChannel поверх [WebRtcTransport]. */
class VolunteerPeerWebRtc(
    private val closeOnIceFailed: Boolean = true,
) : VolunteerPeerFactory {

    /**
     * Owns the PeerConnection and the accepted data channel, which it shares with the observer
     * through dcRef and closed; remote holds the candidates parsed from the offer so they can be
     * added again later.
     */
    class Link(
        private val pc: PeerConnection,
        private val dcRef: AtomicReference<DataChannel?>,
        private val closed: AtomicBoolean,
        private val remote: List<OfferSdp.Candidate>,
    ) : PeerLink {
        /**
         * Stays empty until answer succeeds; it is volatile so a reader on another thread sees the
         * value answer wrote.
         */
        @Volatile @JvmField var answerSdp: String = ""

        override fun getAnswerSdp(): String = answerSdp

        /**
         * A false return means "try later" (no channel yet, still connecting, or buffer full); an
         * IOException means the link or channel is closed for good.
         */
        override fun send(frame: ByteArray): Boolean {
            if (closed.get()) throw IOException("канал закрыт")
            val dc = dcRef.get() ?: return false
            when (dc.state()) {
                DataChannel.State.OPEN -> Unit
                DataChannel.State.CONNECTING -> return false
                else -> throw IOException("канал закрыт")
            }
            // Backpressure: with 1_048_577 bytes queued this returns false, and the caller is
            // expected to wait for onSendReady, which fires from onBufferedAmountChange.
            if (dc.bufferedAmount() > HIGH_WATER) return false
            return dc.send(DataChannel.Buffer(ByteBuffer.wrap(frame), true))
        }

        /**
         * Re-adds every candidate from the offer and returns how many the connection accepted;
         * rejected or throwing candidates are skipped without stopping the loop.
         */
        override fun refreshRemoteCandidates(): Int {
            if (closed.get()) return 0
            var added = 0
            for (c in remote) {
                try {
                    if (pc.addIceCandidate(IceCandidate(c.mid, c.index, c.line))) added++
                } catch (_: Exception) {
                }
            }
            return added
        }

        override fun close() {
            // compareAndSet makes close idempotent: only the first caller tears down, and setting
            // closed first makes the observer callbacks drop further events.
            if (!closed.compareAndSet(false, true)) return
            // getAndSet(null) detaches the channel so that send returns false afterwards and no
            // second dispose can happen.
            dcRef.getAndSet(null)?.let { dc ->
                try {
                    dc.unregisterObserver()
                    dc.close()
                    dc.dispose()
                } catch (_: Exception) {
                }
            }
            try {
                pc.close()
                pc.dispose()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Turns the callback-based createAnswer into a suspend call; a failure or a timeout after
     * SDP_TIMEOUT_MS both yield null.
     */
    private suspend fun createAnswer(pc: PeerConnection): SessionDescription? =
        withTimeoutOrNull(SDP_TIMEOUT_MS) {
            suspendCancellableCoroutine<SessionDescription?> { cont ->
                pc.createAnswer(object : SdpObserver {
                    override fun onCreateSuccess(sdp: SessionDescription) {
                        // The isActive guard avoids resuming a coroutine that was already
                        // cancelled by the timeout.
                        if (cont.isActive) cont.resume(sdp)
                    }

                    override fun onCreateFailure(error: String?) {
                        Log.w(TAG, "answer: $error")
                        if (cont.isActive) cont.resume(null)
                    }

                    override fun onSetSuccess() {
                    }

                    override fun onSetFailure(error: String?) {
                    }
                }, MediaConstraints())
            }
        }

    /**
     * Shared wrapper for setting the local or remote description; a failure callback or a timeout
     * both collapse to false through the elvis at the end.
     */
    private suspend fun setDescription(
        pc: PeerConnection,
        sdp: SessionDescription,
        local: Boolean,
    ): Boolean = withTimeoutOrNull(SDP_TIMEOUT_MS) {
        suspendCancellableCoroutine<Boolean> { cont ->
            val observer = object : SdpObserver {
                override fun onCreateSuccess(sdp: SessionDescription?) {
                }

                override fun onCreateFailure(error: String?) {
                }

                override fun onSetSuccess() {
                    if (cont.isActive) cont.resume(true)
                }

                override fun onSetFailure(error: String?) {
                    Log.w(TAG, "set ${if (local) "local" else "remote"}: $error")
                    if (cont.isActive) cont.resume(false)
                }
            }
            if (local) pc.setLocalDescription(observer, sdp) else pc.setRemoteDescription(observer, sdp)
        }
    } ?: false

    /**
     * Builds the connection and returns a Link whose answerSdp is ready to send; it returns null
     * on any negotiation step failing and closes the link first, so no PeerConnection is leaked.
     */
    override suspend fun answer(offerSdp: String, events: PeerEvents): PeerLink? {
        val gathered = CompletableDeferred<Unit>()
        val dcRef = AtomicReference<DataChannel?>(null)
        val closed = AtomicBoolean(false)
        val wasOpen = AtomicBoolean(false)
        val observer = object : PeerConnection.Observer {
            override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {
                if (state == PeerConnection.IceGatheringState.COMPLETE) gathered.complete(Unit)
            }

            override fun onDataChannel(dc: DataChannel) {
                // Retries only when the compareAndSet lost but dcRef reads null again, for example
                // after close cleared it; otherwise exactly one channel is kept.
                while (true) {
                    if (dcRef.compareAndSet(null, dc)) {
                        dc.registerObserver(object : DataChannel.Observer {
                            override fun onStateChange() {
                                if (closed.get()) return
                                when (dc.state()) {
                                    DataChannel.State.OPEN -> {
                                        wasOpen.set(true)
                                        events.onOpen()
                                    }
                                    DataChannel.State.CLOSING,
                                    DataChannel.State.CLOSED,
                                    -> events.onClosed()
                                    else -> Unit
                                }
                            }

                            override fun onMessage(buf: DataChannel.Buffer) {
                                // Text messages are dropped; only binary payloads are copied out
                                // of the buffer and delivered as frames.
                                if (closed.get() || !buf.binary) return
                                val bytes = ByteArray(buf.data.remaining())
                                buf.data.get(bytes)
                                events.onFrame(bytes)
                            }

                            // Fires when the queued amount drops, telling the sender it can retry
                            // after a false from send.
                            override fun onBufferedAmountChange(previousAmount: Long) {
                                if (!closed.get()) events.onSendReady()
                            }
                        })
                        // Канал мог открыться ещё до регистрации слушателя.
                        if (dc.state() == DataChannel.State.OPEN) {
                            wasOpen.set(true)
                            events.onOpen()
                        }
                        return
                    }
                    if (dcRef.get() != null) {
                        // Уже принят один канал: лишний закрываем.
                        dc.close()
                        return
                    }
                }
            }

            // Events stop once closed is set, so a local close does not echo back as onClosed.
            override fun onConnectionChange(state: PeerConnection.PeerConnectionState?) {
                if (closed.get()) return
                if (state == PeerConnection.PeerConnectionState.FAILED) {
                    // При closeOnIceFailed=false FAILED рвёт связь, лишь если канал уже
                    // успел открыться (wasOpen).
                    if (closeOnIceFailed || wasOpen.get()) events.onClosed()
                } else if (state == PeerConnection.PeerConnectionState.CLOSED) {
                    events.onClosed()
                }
            }

            override fun onSignalingChange(state: PeerConnection.SignalingState?) {
            }

            override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {
            }

            override fun onIceConnectionReceivingChange(receiving: Boolean) {
            }

            override fun onIceCandidate(candidate: IceCandidate?) {
            }

            override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {
            }

            override fun onAddStream(stream: MediaStream?) {
            }

            override fun onRemoveStream(stream: MediaStream?) {
            }

            override fun onRenegotiationNeeded() {
            }

            override fun onAddTrack(receiver: RtpReceiver?, streams: Array<out MediaStream>?) {
            }
        }
        // A null connection means no transport could be created, so there is nothing to close.
        val pc = WebRtcTransport.createStunOnlyPeerConnection(observer) ?: return null
        // The Link is created before negotiation so that every failure path below can release the
        // connection through link.close.
        val link = Link(
            pc = pc,
            dcRef = dcRef,
            closed = closed,
            remote = OfferSdp.candidates(offerSdp),
        )
        return try {
            val offer = SessionDescription(SessionDescription.Type.OFFER, offerSdp)
            // Order matters: the remote offer must be set before createAnswer, and the answer must
            // be set as the local description to start ICE gathering.
            if (!setDescription(pc, offer, local = false)) {
                link.close()
                return null
            }
            val created = createAnswer(pc)
            if (created == null) {
                link.close()
                return null
            }
            if (!setDescription(pc, created, local = true)) {
                link.close()
                return null
            }
            // Сбора ICE-кандидатов ждём не дольше GATHER_TIMEOUT_MS: ответ уходит с тем,
            // что успели собрать.
            withTimeoutOrNull(GATHER_TIMEOUT_MS) { gathered.await() }
            // The local description is read after gathering, so it carries whatever candidates
            // were collected within the timeout rather than the bare created answer.
            link.answerSdp = pc.localDescription?.description ?: run {
                link.close()
                return null
            }
            link
        } catch (e: Exception) {
            Log.w(TAG, "ответ не собран: ${e.message}")
            link.close()
            throw e
        }
    }

    companion object {
        private const val TAG = "VolunteerPeer"

        /**
         * Bound for each of createAnswer, setRemoteDescription and setLocalDescription separately,
         * so negotiation may take up to three times this value before the gather wait.
         */
        private const val SDP_TIMEOUT_MS = 5_000L

        /** Потолок ожидания ICE-сбора: ответ шлём с теми кандидатами, что успели собраться. */
        private const val GATHER_TIMEOUT_MS = 5_000L

        /** Порог буфера DataChannel: выше него send() возвращает false. */
        private const val HIGH_WATER = 1_048_576L
    }
}
