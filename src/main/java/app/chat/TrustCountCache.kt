package app.chat

import com.bratenor.messenger.network.EasClient
import kotlinx.coroutines.flow.MutableStateFlow

/** Peers' trust counts (EAS attestations) by address, as last looked up; [refresh] looks each one up again. */
object TrustCountCache {
    val counts = MutableStateFlow<Map<String, Int>>(emptyMap())

    /** A count that can't be looked up now keeps its last value. */
    suspend fun refresh() {
        val client = EasClient()
        counts.value = counts.value.mapValues { (address, count) -> runCatching { client.trustCount(address) }.getOrNull() ?: count }
    }
}
