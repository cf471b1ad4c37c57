package app.chat

import android.content.Context

/** A private note the user keeps about a peer, stored on this device only. */
object PeerNotes {
    private fun prefs(context: Context) = context.getSharedPreferences("rf_peer_notes", Context.MODE_PRIVATE)

    fun get(context: Context, peerId: String): String = prefs(context).getString(peerId.lowercase(), null) ?: ""

    /** A blank note removes the stored one. */
    fun set(context: Context, peerId: String, note: String) {
        prefs(context).edit().apply { if (note.isBlank()) remove(peerId.lowercase()) else putString(peerId.lowercase(), note) }.apply()
    }
}
