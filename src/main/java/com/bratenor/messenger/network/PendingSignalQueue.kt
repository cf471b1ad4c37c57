package com.bratenor.messenger.network

/**
 * TTL-bounded FIFO for outbound signaling frames that could not be sent yet. Frames older than
 * [ttlMs] are dropped, and the oldest frame is dropped once [capacity] is reached.
 *
 * The clock is injected so the TTL and capacity behaviour can be tested without a real clock.
 */
class PendingSignalQueue(
    private val ttlMs: Long = 60_000L,
    private val capacity: Int = 64,
    private val now: () -> Long = System::currentTimeMillis,
) {
    // (enqueuedAt, frame), in FIFO order.
    private val items = ArrayDeque<Pair<Long, String>>()

    private fun prune() {
        val cutoff = now() - ttlMs
        // Entries are in enqueue order, so pruning stops at the first one still inside the TTL.
        // With a TTL of 60000 and now at 100000, a frame enqueued at 40000 is kept.
        while (items.isNotEmpty() && items.first().first < cutoff) items.removeFirst()
    }

    @Synchronized
    fun add(frame: String) {
        prune()
        // Pruning runs first, so expired frames free their room before a live frame is evicted.
        if (items.size >= capacity) items.removeFirst() // drop-oldest: keep the newest intent
        items.addLast(now() to frame)
    }

    /** Returns the still-live frames in order and clears the queue. */
    @Synchronized
    fun drain(): List<String> {
        prune()
        val out = items.map { it.second }
        items.clear()
        return out
    }

    @Synchronized
    fun size(): Int {
        prune()
        return items.size
    }
}
