/*
 * Sends a pair_request for the pair id and returns the outcome of the transfer that follows. A
 * collector launched in the caller's scope feeds matching frames into inboundChannel. awaitAttach
 * and then PairTransfer.receiveTransfer read those frames.
 */
package pairing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

suspend fun PairingManager.pairRequest(
    scope: CoroutineScope,
    inboundChannel: Channel<JsonObject>,
    timeoutMs: Long,
    idleTimeoutMs: Long,
    pairId: String
): TransferResult {
    // UNDISPATCHED runs the collector at once up to its first suspension, so collection has begun
    // before pair_request is sent.
    val inboundJob = scope.launch(start = CoroutineStart.UNDISPATCHED) { framesCollect(pairId, inboundChannel) }
    val result: TransferResult = try {
        webSocket.sendPairFrame(buildJsonObject {
            put("type", "pair_request")
            put("pair_id", pairId)
        })
        // The server has 10 seconds to attach or refuse; this limit is separate from timeoutMs,
        // which applies to the transfer.
        val attached = withTimeoutOrNull(10000L) { awaitAttach(inboundChannel) }
        if (attached == null) {
            TransferFailed("server didn't acknowledge pair_request")
        } else if (typeOf(attached) == "pair_error") {
            TransferFailed("attach refused: ${reasonOf(attached)}")
        } else {
            // Progress is written into state through a mode-0 PairChatRenderer.
            PairTransfer.receiveTransfer(inboundChannel, timeoutMs, idleTimeoutMs) { received, total -> PairChatRenderer(this, 0)(received, total) }
        }
    } catch (t: Throwable) {
        // The collector is cancelled on both the error and normal paths, because the caller's
        // coroutineScope waits for this child before returning.
        inboundJob.cancel(null)
        throw t
    }
    inboundJob.cancel(null)
    return result
}
