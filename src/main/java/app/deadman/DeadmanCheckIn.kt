package app.deadman

import android.content.Context
import com.bratenor.messenger.network.DeadmanSwitchClient
import kotlinx.coroutines.CoroutineScope

/**
 * Sends a dead man's switch check-in for the given hex id; any failure, including a malformed id,
 * ends up in the returned [Result].
 */
internal fun DeadmanCheckIn(
    timeoutMillis: Long,
    context: Context,
    backupId: String,
): suspend CoroutineScope.() -> Result<String> = {
    runCatching {
        // hexToBytes returns null for an id it cannot parse. error() then throws, and runCatching
        // turns that into a failed Result.
        val id = hexToBytes(backupId) ?: error("bad id")
        val client = DeadmanSwitchClient(context)
        // getOrThrow rethrows a client failure inside runCatching, so the caller gets one flat
        // Result, not a nested one.
        client.checkIn(id, timeoutMillis).getOrThrow()
    }
}
