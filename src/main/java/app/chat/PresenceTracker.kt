package app.chat

import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** When each peer was last seen (a message or a typing frame from it), keyed by the lowercased address. */
object PresenceTracker {
    val lastSeen = MutableStateFlow<Map<String, Long>>(emptyMap())

    fun lastSeenOf(peerId: String): Long? = lastSeen.value[peerId.lowercase(Locale.ROOT)]

    /** Keeps the later of the known time and [at]. */
    fun seen(peerId: String, at: Long = System.currentTimeMillis()) {
        val key = peerId.lowercase(Locale.ROOT)
        lastSeen.update { seen -> if ((seen[key] ?: 0L) >= at) seen else seen + (key to at) }
    }
}
