// STAND-IN: the device's WebRTC native layer (libjingle_peerconnection_so), which cannot load on
// this host (Robolectric runs on the JVM). Registered for all tests in robolectric.properties: the
// native library reports itself unavailable with an exception, as on a device without it, so
// WebRtcTransport.init and CallManager2.init take their own "WebRTC unavailable" path. Not WebRTC.
package stubnode

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.webrtc.PeerConnectionFactory

@Implements(PeerConnectionFactory::class)
class NoWebRtcNatives {
    companion object {
        @JvmStatic
        @Implementation
        fun initialize(options: PeerConnectionFactory.InitializationOptions) {
            throw IllegalStateException("WebRTC native library is not available on this host")
        }
    }
}
