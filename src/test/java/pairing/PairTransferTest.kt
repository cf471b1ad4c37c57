/*
 * Feeds receiveTransfer a prefilled unlimited channel of JSON frames with 200 ms timeouts and
 * records the progress callback. It checks that pair_data chunks are ordered by seq, duplicates
 * are not counted twice, out-of-range seq is ignored and other frame types are skipped. pair_done,
 * pair_error or silence each end the transfer with a result.
 */
package pairing

import java.util.Base64
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class PairTransferTest {
    private fun data(seq: Int, total: Int, bytes: ByteArray) = buildJsonObject {
        put("type", "pair_data"); put("pair_id", "p"); put("seq", seq); put("total", total)
        put("ct", Base64.getEncoder().encodeToString(bytes))
    }

    private fun frame(type: String, reason: String? = null) = buildJsonObject {
        put("type", type); if (reason != null) put("reason", reason)
    }

    /**
     * Every frame is queued before receiving starts; with an UNLIMITED channel, trySend does not
     * fail.
     */
    private fun receive(vararg frames: JsonObject, progress: MutableList<Pair<Int, Int>> = mutableListOf()): PairResult = runBlocking {
        val channel = Channel<JsonObject>(Channel.UNLIMITED)
        frames.forEach { channel.trySend(it) }
        PairTransfer.receiveTransfer(channel, 200, 200) { done, total -> progress.add(done to total) }
    }

    @Test
    fun chunksArrivingOutOfOrderAreReassembledInSequence() {
        val progress = mutableListOf<Pair<Int, Int>>()
        val result = receive(
            data(1, 3, byteArrayOf(4, 5)), frame("pair_hello"), data(0, 3, byteArrayOf(1, 2, 3)),
            data(1, 3, byteArrayOf(4, 5)), data(2, 3, byteArrayOf(6)), data(7, 3, byteArrayOf(9)), frame("pair_done"),
            progress = progress,
        )
        assertArrayEquals(byteArrayOf(1, 2, 3, 4, 5, 6), (result as PairResult.Success).payload)
        // Traced: seq 1 gives 1/3 and seq 0 gives 2/3. The repeated seq 1 reports 2/3 again
        // without counting, and seq 2 gives 3/3. Seq 7, beyond total 3, reports nothing.
        assertEquals(listOf(1 to 3, 2 to 3, 2 to 3, 3 to 3), progress)
    }

    @Test
    fun missingChunksErrorsAndSilenceEndTheTransfer() {
        assertEquals("incomplete (1/2)", (receive(data(0, 2, byteArrayOf(1)), frame("pair_done")) as PairResult.Failure).message)
        assertEquals("revoked", (receive(data(0, 2, byteArrayOf(1)), frame("pair_error", "revoked")) as PairResult.Failure).message)
        // An empty channel ends with the no-confirmation message, while one chunk followed by
        // silence gives the timeout message.
        assertEquals("host didn't confirm the transfer", (receive() as PairResult.Failure).message)
        assertEquals("transfer timed out", (receive(data(0, 2, byteArrayOf(1))) as PairResult.Failure).message)
    }
}
