package pairing

import app.config.ImportResult

/** Where a device pairing stands, on the host (a [PairingEvent]) or on the joining device. */
sealed class PairState {
    /** The history went out (host) or came in (joining device). */
    val isComplete: Boolean get() = this is PairingEvent.Sent || this is PairRestored

    object Idle : PairState()

    /** The pairing stopped; [message] says why. */
    class Failed(val message: String) : PairingEvent()
}

/** The host's steps in pairDeviceFlow. */
sealed class PairingEvent : PairState() {
    /** The QR offer: the shared secret ([payload], the QR's content), the pair id the node knows and when the offer lapses. */
    class PendingOffer(val payload: ByteArray, val pairId: String, val expiresAt: Long) : PairingEvent()

    /** A device scanned the QR; the host confirms it by [code], its pair id. */
    class Attached(val code: String) : PairingEvent()
    class ChunkSent(val done: Int, val total: Int) : PairingEvent()

    /** All chunks went out; [bytes] is the encrypted size, [peerName] the linked device as the host knows it (its pair code). */
    class Sent(val bytes: Int, val peerName: String) : PairingEvent()
}

/** The host's states under the names its screen (app.core.PairingScreens, app.pairing.WalletScreenLambda) gives them. */
typealias ComposeListOwner = PairingEvent.PendingOffer
typealias HostAwaitingConfirmation = PairingEvent.Attached
typealias PairChunkSentEvent = PairingEvent.ChunkSent
typealias PairDoneEvent = PairingEvent.Sent

/** The joining device asked the node for the pair id and waits for the host. */
object PairConnecting : PairState()

/** The joining device has [done] of [total] chunks. */
class TransferProgress(val done: Int, val total: Int) : PairState()

/** The joining device restored the host's history; [peer] is the account it came from. */
class PairRestored(val result: ImportResult, val peer: PairPeer) : PairState()

/** The account a joining device linked to: its address and the short pair id the host shows. */
class PairPeer(val name: String, val code: String)
