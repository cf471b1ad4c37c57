/*
 * Provides ten shared single-argument function objects, whose behaviour is picked by a private
 * integer code in one when expression. The camera and share kinds launch a coroutine on a manager
 * scope and return Unit. The renegotiate kind clears the ICE-restart flag and logs. The rest map
 * an SDP line, participant or codec to a derived value. Every branch but IDENTITY casts its
 * argument, so a null or wrong-typed value throws ClassCastException.
 */
package app.call

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.webrtc.VideoCodecInfo

// Function1 instances shared by the call code; [kind] selects the behaviour.
internal class CallFilterLambda private constructor(private val kind: Int) : (Any?) -> Any? {
    companion object {
        private const val CAMERA = 0
        private const val RENEGOTIATE = 1
        private const val TRUNCATE = 2
        private const val STARTSWITH_M = 3
        private const val STARTSWITH_ICE = 4
        private const val SHARE = 5
        private const val PEER_ADDR = 6
        private const val IDENTITY = 7
        private const val CODEC = 8
        private const val DEFAULT_CODEC = 9

        /**
         * The constructor is private, so these instances are the only kinds in use.
         */
        val truncate = CallFilterLambda(TRUNCATE)
        val renegotiateFailure = CallFilterLambda(RENEGOTIATE)
        @JvmField val CALL = CallFilterLambda(CAMERA)
        val startsWithM = CallFilterLambda(STARTSWITH_M)
        val startsWithIceUfrag = CallFilterLambda(STARTSWITH_ICE)
        @JvmField val GROUP = CallFilterLambda(SHARE)
        val participantAddress = CallFilterLambda(PEER_ADDR)
        val identity = CallFilterLambda(IDENTITY)
        @JvmField val codecLabel = CallFilterLambda(CODEC)
        @JvmField val sortedCodecLabel = CallFilterLambda(DEFAULT_CODEC)
    }

    override fun invoke(p1: Any?): Any? = when (kind) {
        CAMERA   -> { val front = p1 as Boolean; CallManager2.scope.launch(block = SetCameraFrontCoroutine(front, null) as suspend CoroutineScope.() -> Unit); Unit }
        // Clears the in-flight ICE restart flag before logging the failure text.
        RENEGOTIATE -> { CallTransport.iceRestartInFlight = false; Log.w("CallTransport", "renegotiate answer failed: ${p1 as String}"); Unit }
        // Keeps at most 40 characters: a 100-character string yields its first 40, and a
        // 10-character one is returned whole.
        TRUNCATE -> (p1 as String).take(40)
        STARTSWITH_M -> (p1 as String).startsWith("m=")
        STARTSWITH_ICE -> (p1 as String).startsWith("a=ice-ufrag")
        SHARE    -> { val enabled = p1 as Boolean; CallManager.scope.launch(block = ScreenShareUpdate(enabled, null) as suspend CoroutineScope.() -> Unit); Unit }
        PEER_ADDR -> (p1 as GroupParticipant).address
        // Ignores its argument and always yields null.
        IDENTITY -> null
        // DEFAULT_CODEC and any unknown kind fall through to else, which also yields the codec
        // name.
        CODEC    -> (p1 as VideoCodecInfo).name
        else     -> (p1 as VideoCodecInfo).name
    }
}
