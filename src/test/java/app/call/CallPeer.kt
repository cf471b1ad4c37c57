package app.call

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.robolectric.shadows.ShadowLooper
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The far end of a call, as another user's phone would be: its own socket on the stand-in node (as [address]) for
 * the signalling, and its own peer connections made with the app's WebRTC factory (the engine stand-in).
 */
class CallPeer(node: stubnode.StandInNode, val address: String) {
    private val frames = LinkedBlockingQueue<JsonObject>()
    private val socket: WebSocket = OkHttpClient().newWebSocket(
        Request.Builder().url(node.baseUrl().replace("http", "ws") + "ws").header("Authorization", "Bearer " + node.newToken(address)).build(),
        object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) { frames.add(Json.parseToJsonElement(text).jsonObject) }
        })

    // The node drops a signal to a user who has no session, so the peer waits until the node has its (the home frame).
    init { next("home") }

    /** Each peer connection made, with the ICE states it went through and the kinds of the tracks it received. */
    inner class Side : PeerConnection.Observer {
        val states = CopyOnWriteArrayList<PeerConnection.IceConnectionState>()
        val tracks = CopyOnWriteArrayList<String>()
        val pc: PeerConnection = CallTransport.peerConnectionFactory!!.createPeerConnection(PeerConnection.RTCConfiguration(emptyList()), this)!!
        val state get() = states.lastOrNull()
        override fun onIceConnectionChange(state: PeerConnection.IceConnectionState) { states += state }
        override fun onAddTrack(receiver: RtpReceiver, streams: Array<out MediaStream>) { tracks += receiver.track()!!.kind() }
        override fun onSignalingChange(state: PeerConnection.SignalingState?) {}
        override fun onIceConnectionReceivingChange(receiving: Boolean) {}
        override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {}
        override fun onIceCandidate(candidate: IceCandidate?) {}
        override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {}
        override fun onAddStream(stream: MediaStream?) {}
        override fun onRemoveStream(stream: MediaStream?) {}
        override fun onDataChannel(channel: DataChannel?) {}
        override fun onRenegotiationNeeded() {}
    }

    val sides = CopyOnWriteArrayList<Side>()

    fun send(type: String, to: String, vararg fields: Pair<String, String>) =
        socket.send(JsonObject(mapOf("type" to JsonPrimitive(type), "to" to JsonPrimitive(to)) + fields.map { it.first to JsonPrimitive(it.second) }).toString())

    /** The next frame of [type] that the node relays to this peer (others are passed over). */
    fun next(type: String, timeoutMs: Long = 20_000): JsonObject {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            val f = frames.poll(20, TimeUnit.MILLISECONDS) ?: continue
            if (f["type"]?.jsonPrimitive?.content == type) return f
        }
        throw AssertionError("no $type frame came to $address")
    }

    /** Answers [offer] on a new peer connection that sends a microphone (and camera) track; returns the answer. */
    fun answer(offer: String, video: Boolean = false): String {
        val side = Side().also { sides += it; addTracks(it.pc, video) }
        await<Unit?> { side.pc.setRemoteDescription(observer(it), SessionDescription(SessionDescription.Type.OFFER, offer)) }
        val answer = await<SessionDescription?> { side.pc.createAnswer(observer(it), MediaConstraints()) }!!
        await<Unit?> { side.pc.setLocalDescription(observer(it), answer) }
        return answer.description
    }

    /** An offer from a new peer connection with a microphone (and camera) track; [accepted] applies the answer. */
    fun offer(video: Boolean = false): Side {
        val side = Side().also { sides += it; addTracks(it.pc, video) }
        val offer = await<SessionDescription?> { side.pc.createOffer(observer(it), MediaConstraints()) }!!
        await<Unit?> { side.pc.setLocalDescription(observer(it), offer) }
        return side
    }

    fun accepted(side: Side, answer: String) =
        await<Unit?> { side.pc.setRemoteDescription(observer(it), SessionDescription(SessionDescription.Type.ANSWER, answer)) }

    private fun addTracks(pc: PeerConnection, video: Boolean) {
        val factory = CallTransport.peerConnectionFactory!!
        pc.addTrack(factory.createAudioTrack("peer-audio", factory.createAudioSource(MediaConstraints())), listOf("peer"))
        if (video) pc.addTrack(factory.createVideoTrack("peer-video", factory.createVideoSource(false)), listOf("peer"))
    }

    fun close() = socket.close(1000, null)

    private fun <T> await(start: (CompletableFuture<T>) -> Unit): T = CompletableFuture<T>().also(start).get(5, TimeUnit.SECONDS)

    @Suppress("UNCHECKED_CAST")
    private fun <T> observer(done: CompletableFuture<T>) = object : SdpObserver {
        override fun onCreateSuccess(desc: SessionDescription?) { done.complete(desc as T) }
        override fun onSetSuccess() { done.complete(null as T) }
        override fun onCreateFailure(error: String?) { done.completeExceptionally(IllegalStateException(error)) }
        override fun onSetFailure(error: String?) { done.completeExceptionally(IllegalStateException(error)) }
    }
}
