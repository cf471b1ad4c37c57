package pairing

import java.io.ByteArrayOutputStream
import java.util.Base64
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

internal object PairTransfer {
    /**
     * Returns null when the key is absent; a non-primitive value makes jsonPrimitive throw
     * instead.
     */
    private fun JsonObject.str(key: String): String? = get(key)?.jsonPrimitive?.content

    /**
     * Collects and reassembles the chunks of one transfer from the pair frames on [frames].
     * Until the first pair_data frame arrives each frame is awaited up to [firstTimeout]; after
     * that, up to [idleTimeout]. The transfer completes on pair_done once every chunk is present,
     * and the in-order bytes are returned.
     */
    internal suspend fun receiveTransfer(
        frames: ReceiveChannel<JsonObject>,
        firstTimeout: Long,
        idleTimeout: Long,
        onProgress: (Int, Int) -> Unit,
    ): PairResult {
        // Keyed by seq, so a repeated seq overwrites its chunk without raising the count.
        val chunks = HashMap<Int, ByteArray>()
        // Stays -1 until the first valid pair_data frame, whose total then fixes the count for the
        // whole transfer.
        var total = -1
        var seenFirst = false
        while (true) {
            val timeout = if (seenFirst) idleTimeout else firstTimeout
            val frame = withTimeoutOrNull(timeout) { frames.receive() }
            if (frame == null) {
                return PairResult.Failure(if (seenFirst) "transfer timed out" else "host didn't confirm the transfer")
            }
            // Frames of any other type, or none, are ignored and don't switch to idleTimeout.
            when (frame.str("type")) {
                "pair_error" -> return PairResult.Failure(frame.str("reason") ?: "cancelled")
                "pair_done" -> {
                    // A pair_done before any valid chunk fails here too, since total is still -1.
                    if (total < 0 || chunks.size < total) {
                        return PairResult.Failure("incomplete (${chunks.size}/$total)")
                    }
                    val out = ByteArrayOutputStream()
                    for (i in 0 until total) {
                        out.write(chunks[i] ?: return PairResult.Failure("missing chunk $i"))
                    }
                    return PairResult.Success(out.toByteArray())
                }
                "pair_data" -> {
                    // Each field is read only if the previous one parsed; a malformed frame is
                    // dropped but still ends the first-frame wait.
                    val seq = frame.str("seq")?.toIntOrNull()
                    val t = if (seq != null) frame.str("total")?.toIntOrNull() else null
                    val ct = if (t != null) frame.str("ct") else null
                    if (seq != null && t != null && ct != null && seq >= 0 && t > 0) {
                        if (total < 0) total = t
                        // Chunks at or past the fixed total are dropped: with total 4 only seq
                        // 0..3 are kept.
                        if (seq < total) {
                            val bytes = try {
                                Base64.getDecoder().decode(ct)
                            } catch (e: IllegalArgumentException) {
                                null
                            }
                            // An undecodable chunk is skipped, so pair_done fails as incomplete
                            // unless that seq arrives again.
                            if (bytes != null) {
                                chunks[seq] = bytes
                                onProgress(chunks.size, total)
                            }
                        }
                    }
                    // From now on frames are awaited up to idleTimeout.
                    seenFirst = true
                }
            }
        }
    }
}
