package app.calls

import android.content.Context

/** Keeps the last peer called and the last peer that called, with the time, in "call_peers". */
object CallPeerRecorder {
    fun recordOutgoingPeer(context: Context, peerAddr: String) = record(context, "outgoing", peerAddr)

    fun recordIncomingPeer(context: Context, peerAddr: String) = record(context, "incoming", peerAddr)

    private fun record(context: Context, direction: String, peerAddr: String) {
        context.getSharedPreferences("call_peers", Context.MODE_PRIVATE).edit()
            .putString("last_${direction}_peer", peerAddr.lowercase())
            .putLong("last_${direction}_at", System.currentTimeMillis())
            .apply()
    }
}
