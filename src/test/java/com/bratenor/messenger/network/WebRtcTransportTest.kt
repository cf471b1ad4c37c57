package com.bratenor.messenger.network

import com.bratenor.messenger.TestProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue

/** The P2P transport over the WebRTC engine stand-in. */
@RunWith(RobolectricTestRunner::class)
class WebRtcTransportTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    @Test
    fun twoPeersThatOfferAtOnceStillConnect() {
        // One transport plays both devices: its session for "b" is a's, its session for "a" is b's, so a frame sent
        // to "b" arrives as from "a" and the other way round.
        val frames = LinkedBlockingQueue<WebRtcTransport.SignalingMsg>()
        val collector = CoroutineScope(Dispatchers.Default).launch(start = CoroutineStart.UNDISPATCHED) {
            WebRtcTransport.signalingOut.collect { frames.add(it) }
        }
        WebRtcTransport.initiateP2P("b")
        WebRtcTransport.initiateP2P("a")
        TestProcess.waitFor("both offers") { frames.count { it.type == "webrtc_offer" } == 2 }
        Thread.sleep(300) // each side's own offer stands as its local description
        TestProcess.waitFor("the data channel on both sides") {
            frames.poll()?.let { m ->
                WebRtcTransport.onSignal(buildJsonObject {
                    put("type", m.type); put("from", if (m.to == "a") "b" else "a")
                    put(if (m.type == "webrtc_ice") "candidate" else "sdp", m.payload)
                })
            }
            WebRtcTransport.isP2PReady("a") && WebRtcTransport.isP2PReady("b")
        }
        collector.cancel()
    }
}
