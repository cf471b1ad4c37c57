/*
 * Builds the offering side of a WebRTC peer-to-peer link. offer creates a STUN-only peer
 * connection with one ordered data channel, makes an offer SDP, waits for ICE gathering and
 * returns a Link that carries the full SDP. The caller then passes the remote answer to accept,
 * waits with awaitOpen and sends binary frames. Channel and connection callbacks report open,
 * close, incoming frames and send readiness through PeerEvents. Link and these observers share two
 * things: the closed flag, which silences every callback once set, and the opened deferred, whose
 * first completion decides the outcome of awaitOpen.
 */
package com.bratenor.messenger.network.helper

import android.util.Log
import com.bratenor.messenger.network.WebRtcTransport
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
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

/**
 * Реализация [OfferPeerFactory] на WebRTC: STUN-only PeerConnection + ordered DataChannel.
 *
 * null из [offer] значит «не получилось собрать предложение» (offer не создан, local description
 * не встал, итоговый SDP пуст). Исключения при сборке логируются, соединение закрывается,
 * исключение пробрасывается дальше. [Link.send] на закрытом канале бросает [IOException].
 */
class VolunteerOfferWebRtc(
    /** Закрывать соединение при [PeerConnection.PeerConnectionState.FAILED] всегда; иначе FAILED
     * закрывает его только после того, как ожидание открытия канала уже завершено. */
    private val closeOnIceFailed: Boolean = true,
) : OfferPeerFactory {

    /**
     * Link owns the peer connection and the channel. It gets closed and opened from offer, so its
     * state is the same state the observers see.
     */
    inner class Link(
        private val pc: PeerConnection,
        private val dc: DataChannel,
        private val closed: AtomicBoolean,
        val opened: CompletableDeferred<Boolean>,
    ) : OfferLink {
        /**
         * offer writes this once, after gathering, before returning the link. Volatile makes that
         * write visible to threads that later call getOfferSdp.
         */
        @Volatile
        @JvmField var offerSdp: String = ""

        override fun getOfferSdp(): String = offerSdp

        /**
         * Returns true only when opened completes with true within timeoutMs. A timeout gives
         * null, and null is not equal to true, so the result is false. It is also false if close
         * or a failure completed opened first.
         */
        override suspend fun awaitOpen(timeoutMs: Long): Boolean =
            withTimeoutOrNull(timeoutMs) { opened.await() } == true

        override suspend fun accept(answerSdp: String): Boolean {
            // After close, the connection is left alone. Otherwise the answer becomes the remote
            // description, and the result is false on a set failure or after SDP_TIMEOUT_MS.
            if (closed.get()) return false
            return setDescription(
                pc,
                SessionDescription(SessionDescription.Type.ANSWER, answerSdp),
                local = false,
            )
        }

        /**
         * There are three outcomes. An IOException when the link is closed or the channel is
         * closing or closed. false when the channel is still connecting or the buffer is above
         * HIGH_WATER, and the caller should retry after onSendReady. Otherwise the result of
         * dc.send. Example: with 1.5 MiB buffered, that is over the 1 MiB mark, so send returns
         * false.
         */
        override fun send(frame: ByteArray): Boolean {
            if (closed.get()) throw IOException("канал закрыт")
            when (dc.state()) {
                DataChannel.State.OPEN -> Unit
                DataChannel.State.CONNECTING -> return false
                else -> throw IOException("канал закрыт")
            }
            // Буфер канала переполнен — отправитель подождёт onSendReady.
            if (dc.bufferedAmount() > HIGH_WATER) return false
            // Sent as binary, the same kind of message onMessage accepts.
            return dc.send(DataChannel.Buffer(ByteBuffer.wrap(frame), true))
        }

        override fun close() {
            // compareAndSet makes close idempotent. Setting closed before disposal also means
            // callbacks fired by dc.close or pc.close return early and do not call
            // events.onClosed.
            if (!closed.compareAndSet(false, true)) return
            // Wakes any awaitOpen caller with false.
            if (!opened.isCompleted) opened.complete(false)
            // Each block swallows its own exceptions, so a failure on the channel still lets the
            // peer connection close.
            try {
                dc.unregisterObserver()
                dc.close()
                dc.dispose()
            } catch (ignored: Exception) {}
            try {
                pc.close()
                pc.dispose()
            } catch (ignored: Exception) {}
        }
    }

    override suspend fun offer(events: PeerEvents): OfferLink? {
        // gathered completes when ICE gathering reaches COMPLETE. opened completes with true on
        // channel OPEN, and with false on channel or connection close, or when FAILED is handled.
        var gathered = CompletableDeferred<Unit>()
        var opened = CompletableDeferred<Boolean>()
        val closed = AtomicBoolean(false)

        val connection = WebRtcTransport.createStunOnlyPeerConnection(object : PeerConnection.Observer {
            override fun onSignalingChange(state: PeerConnection.SignalingState?) {}
            override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {}
            override fun onIceConnectionReceivingChange(receiving: Boolean) {}
            override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {
                if (state == PeerConnection.IceGatheringState.COMPLETE) gathered.complete(Unit)
            }
            override fun onIceCandidate(candidate: IceCandidate?) {}
            override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {}
            override fun onAddStream(stream: MediaStream?) {}
            override fun onRemoveStream(stream: MediaStream?) {}
            override fun onDataChannel(dc: DataChannel) {
                // Со стороны офферера входящие каналы не нужны — закрываем.
                dc.close()
            }
            override fun onRenegotiationNeeded() {}
            override fun onAddTrack(receiver: RtpReceiver?, streams: Array<out MediaStream>?) {}
            // complete is a no-op on a deferred that is already completed, so opened keeps its
            // first value, but events.onClosed still fires on each handled state. With
            // closeOnIceFailed false and opened still pending, FAILED is ignored and awaitOpen
            // waits for its own timeout.
            override fun onConnectionChange(state: PeerConnection.PeerConnectionState?) {
                if (closed.get()) return
                when (state) {
                    // FAILED закрывает, если так задано или ожидание открытия уже завершено.
                    PeerConnection.PeerConnectionState.FAILED -> if (closeOnIceFailed || opened.isCompleted) {
                        opened.complete(false)
                        events.onClosed()
                    }
                    PeerConnection.PeerConnectionState.CLOSED -> {
                        opened.complete(false)
                        events.onClosed()
                    }
                    else -> Unit
                }
            }
        }) ?: return null

        // If the channel cannot be created, no Link exists yet, so the connection is closed and
        // disposed here.
        val dc = connection.createDataChannel(DC_LABEL, DataChannel.Init().apply { ordered = true })
        if (dc == null) {
            connection.close()
            connection.dispose()
            return null
        }

        val link = Link(connection, dc, closed, opened)

        dc.registerObserver(object : DataChannel.Observer {
            // Any change in the buffered amount is reported as send readiness, not only a drop
            // below HIGH_WATER.
            override fun onBufferedAmountChange(previousAmount: Long) {
                if (!closed.get()) events.onSendReady()
            }

            // Only the first of OPEN or CLOSING/CLOSED sets the outcome of opened.
            override fun onStateChange() {
                if (closed.get()) return
                when (dc.state()) {
                    DataChannel.State.OPEN -> {
                        opened.complete(true)
                        events.onOpen()
                    }
                    DataChannel.State.CLOSING, DataChannel.State.CLOSED -> {
                        opened.complete(false)
                        events.onClosed()
                    }
                    else -> Unit
                }
            }

            override fun onMessage(buf: DataChannel.Buffer) {
                if (closed.get() || !buf.binary) return
                // Copies the bytes from the buffer's position to its limit. Text messages were
                // already dropped above.
                val bytes = ByteArray(buf.data.remaining())
                buf.data.get(bytes)
                events.onFrame(bytes)
            }
        })

        // Any exception, cancellation included, closes the link before it is rethrown, so the
        // connection is not left open.
        try {
            val sdp = createOffer(connection) ?: run {
                link.close()
                return null
            }
            if (!setDescription(connection, sdp, local = true)) {
                link.close()
                return null
            }
            // Ждём окончания сбора кандидатов, чтобы отдать полный SDP.
            withTimeoutOrNull(GATHER_TIMEOUT_MS) { gathered.await() }
            val full = connection.localDescription?.description ?: run {
                link.close()
                return null
            }
            link.offerSdp = full
            return link
        } catch (e: Exception) {
            Log.w(TAG, "предложение не собрано: ${e.message}")
            link.close()
            throw e
        }
    }

    /**
     * Returns null on a create failure or after SDP_TIMEOUT_MS. The isActive checks stop a resume
     * after the timeout has cancelled the coroutine.
     */
    private suspend fun createOffer(connection: PeerConnection): SessionDescription? =
        withTimeoutOrNull(SDP_TIMEOUT_MS) {
            suspendCancellableCoroutine<SessionDescription?> { cont ->
                connection.createOffer(object : SdpObserver {
                    override fun onCreateSuccess(sdp: SessionDescription) {
                        if (cont.isActive) cont.resume(sdp)
                    }
                    override fun onCreateFailure(error: String?) {
                        Log.w(TAG, "offer: $error")
                        if (cont.isActive) cont.resume(null)
                    }
                    override fun onSetSuccess() {}
                    override fun onSetFailure(error: String?) {}
                }, MediaConstraints())
            }
        }

    /**
     * Returns true only on onSetSuccess. A timeout yields null, and the elvis turns that into
     * false.
     */
    private suspend fun setDescription(
        connection: PeerConnection,
        description: SessionDescription,
        local: Boolean,
    ): Boolean = withTimeoutOrNull(SDP_TIMEOUT_MS) {
        suspendCancellableCoroutine<Boolean> { cont ->
            val observer = object : SdpObserver {
                override fun onCreateSuccess(sdp: SessionDescription) {}
                override fun onCreateFailure(error: String?) {}
                override fun onSetSuccess() {
                    if (cont.isActive) cont.resume(true)
                }
                override fun onSetFailure(error: String?) {
                    Log.w(TAG, "set ${if (local) "local" else "remote"}: $error")
                    if (cont.isActive) cont.resume(false)
                }
            }
            if (local) connection.setLocalDescription(observer, description)
            else connection.setRemoteDescription(observer, description)
        }
    } ?: false

    companion object {
        private const val TAG = "VolunteerOffer"
        private const val DC_LABEL = "t"
        // Таймаут создания offer и установки description.
        private const val SDP_TIMEOUT_MS = 5_000L
        // Таймаут сбора ICE-кандидатов.
        private const val GATHER_TIMEOUT_MS = 5_000L
        // Порог заполнения буфера канала, выше которого send возвращает false.
        private const val HIGH_WATER = 1024L * 1024L
    }
}
