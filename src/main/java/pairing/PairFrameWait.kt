/*
 * Suspends until the first websocket pair frame that PairFrameFilter accepts for this pairId.
 */
package pairing

import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.JsonObject

suspend fun pairFrameWait(session: PairingManager, pairId: String): JsonObject? = session.webSocket.pairFrames.first(PairFrameFilter(session, pairId))
