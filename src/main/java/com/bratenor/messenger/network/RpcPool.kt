/*
 * Runs an operation against a list of RPC URLs, trying the healthiest first and skipping URLs in
 * an exponential back-off. `execute` ranks the URLs and stops at the first non-null result. Each
 * outcome updates the shared `scores` map, which `rank` and `isBackingOff` read on the next call.
 */
package com.bratenor.messenger.network

import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ThreadLocalRandom
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.min

object RpcPool {
    /**
     * Fixed per process, so URLs with equal failure counts get a different order on each client
     * but a stable order within one run.
     */
    private val clientOffset = ThreadLocalRandom.current().nextInt()

    data class Health(
        var consecutiveFailures: Int = 0,
        var lastFailAt: Long = 0L,
        var totalSuccess: Long = 0,
        var totalFailure: Long = 0,
    )

    /**
     * Entries are created on the first recorded outcome and never removed.
     */
    private val scores = ConcurrentHashMap<String, Health>()

    private fun isBackingOff(url: String): Boolean {
        val h = scores[url] ?: return false
        if (h.consecutiveFailures == 0) return false
        // The delay doubles per consecutive failure, capped at 2^8 s. For example, 3 failures give
        // 8000 ms, and jitter of up to a quarter either way makes it 6000–10000 ms.
        val baseMs = (1L shl min(8, h.consecutiveFailures)) * 1000L
        val jitter = ThreadLocalRandom.current().nextLong(-baseMs / 4, baseMs / 4 + 1)
        return System.currentTimeMillis() - h.lastFailAt < baseMs + jitter
    }

    private fun rank(urls: List<String>): List<String> {
        // URLs with the fewest consecutive failures come first, and ties are broken by the URL
        // hash mixed with `clientOffset` and masked to non-negative.
        return urls.sortedWith(
            compareBy<String> { scores[it]?.consecutiveFailures ?: 0 }
                .thenBy { ((it.hashCode()) xor clientOffset) and Int.MAX_VALUE }
        )
    }

    /** Runs the update of a `compute` in [recordFailure] (see [RpcPoolBiFunction]). */
    @JvmStatic
    fun invokeRecordFailure(function: (Any?, Any?) -> Any?, first: Any?, second: Any?): Any? = function(first, second)

    /** Runs the update of a `compute` in [recordSuccess]. */
    @JvmStatic
    fun invokeRecordSuccess(function: (Any?, Any?) -> Any?, first: Any?, second: Any?): Any? = function(first, second)

    private fun recordFailure(url: String) {
        // `compute` applies the update atomically for this key, so concurrent outcomes on one URL
        // are not lost.
        scores.compute(url) { _, h ->
            val nh = h ?: Health()
            nh.consecutiveFailures += 1
            nh.lastFailAt = System.currentTimeMillis()
            nh.totalFailure += 1
            nh
        }
    }

    private fun recordSuccess(url: String) {
        scores.compute(url) { _, h ->
            val nh = h ?: Health()
            // One success clears the streak, which ends any back-off.
            nh.consecutiveFailures = 0
            nh.totalSuccess += 1
            nh
        }
    }

    suspend fun <T> execute(urls: List<String>, op: suspend (String) -> T?): T? {
        if (urls.isEmpty()) return null
        val ordered = rank(urls)
        for (url in ordered) {
            if (isBackingOff(url)) continue
            try {
                val result = op(url)
                // A null result counts as a failure, and the next URL is tried.
                if (result != null) {
                    recordSuccess(url)
                    return result
                }
                recordFailure(url)
            } catch (e: CancellationException) {
                // Rethrown before the general catch, so a cancellation is neither logged nor
                // recorded as a failure.
                throw e
            } catch (e: Exception) {
                Log.w(TAG, "$url failed: ", e)
                recordFailure(url)
            }
        }
        // Reached when every URL failed or was backing off.
        return null
    }

    fun snapshot(): Map<String, Triple<Int, Long, Long>> = scores.mapValues { (_, h) ->
        Triple(h.consecutiveFailures, h.totalSuccess, h.totalFailure)
    }

    private const val TAG = "RpcPool"
}
