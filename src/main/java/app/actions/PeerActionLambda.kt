package app.actions

import androidx.navigation.NavController

/** The chat route's action on its peer, by kind: 26 opens the peer's key verification ("verify/{peerAddress}"). */
class PeerActionLambda(private val kind: Int, private val navigator: NavController, private val peerAddress: String) : () -> Unit {
    override fun invoke() {
        if (kind == 26) navigator.navigate("verify/$peerAddress")
    }
}
