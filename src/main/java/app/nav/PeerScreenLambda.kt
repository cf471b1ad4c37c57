package app.nav

import androidx.compose.runtime.MutableState

/** Composable content and callbacks over two states, dispatching on its index. */
class PeerScreenLambda(private val peerAddressState: MutableState<Any?>, private val peerNameState: MutableState<Any?>, private val index: Int) : Function2<Any?, Any?, Unit> {

    /**
     * Index 0 works as a (String, String) callback that stores the peer address and name. The
     * other indices, composable bodies, stand in PeerPinDialogLambda.kt. A mismatched argument type
     * throws ClassCastException at these casts.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (index) {
            0 -> {
                val peerAddress = p1 as String
                val peerName = p2 as String
                peerAddressState.value = peerAddress
                peerNameState.value = peerName
            }
        }
    }
}
