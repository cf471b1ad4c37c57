package com.bratenor.messenger.network

/**
 * Pure policy arithmetic for host failover — no Android, no network.
 * The transport asks this object when to count a failure, which node is
 * next (never the failed one), when the preferred host may be probed for
 * return, and records outcomes.
 *
 * Penalties are in-memory and per-process.
 */
class HostFailoverPolicy(
    /** The profile's primary host; the only node the policy tries to return to. */
    val preferredHost: String,

    /** Consecutive failures on ONE host before the session moves. */
    private val failureThreshold: Int = FAILURE_THRESHOLD,

    /** The failures must span at least this long. */
    private val minFailureSpanMs: Long = MIN_FAILURE_SPAN_MS,

    /** Minimum dwell on a node after any switch. */
    private val switchCooldownMs: Long = SWITCH_COOLDOWN_MS,

    /** How long a failed node stays penalised. */
    private val penaltyMs: Long = PENALTY_MS,

    /** How long the session must have been away before the preferred host gets a return-probe. */
    private val returnAfterMs: Long = RETURN_AFTER_MS,
    private val createdAtMs: Long = 0L,
) {
    private var failingHost: String? = null
    private var failures = 0
    private var firstFailureMs = 0L
    private var lastSwitchMs = 0L
    /**
     * 0 means the session is not counted as away from preferredHost.
     */
    private var leftPreferredAtMs = 0L

    /** host -> epochMs: the node counts as penalised until that time. */
    private val penaltyUntil = HashMap<String, Long>()

    /**
     * Record one failure against [host] at [nowMs]. Returns true when the
     * transport should promote to another node: the threshold is met AND
     * the span and cool-down floors are clear.
     */
    @Synchronized
    fun recordFailure(host: String, nowMs: Long): Boolean {
        // A failure on a different host restarts the streak at 1, timed from now.
        if (host != failingHost) {
            failingHost = host
            failures = 0
            firstFailureMs = nowMs
        }
        // Not reset on a true result: later failures keep returning true until noteSwitch or
        // recordSuccess.
        failures++
        if (failures < failureThreshold) return false
        // With defaults, failures at 0, 1 and 2 s give false; a fourth at 8 s gives true.
        if (nowMs - firstFailureMs < minFailureSpanMs) return false
        // lastSwitchMs of 0 means no switch yet, so no cool-down applies.
        if (lastSwitchMs != 0L && nowMs - lastSwitchMs < switchCooldownMs) return false
        return true
    }

    /** The preferred host's probe failed: penalise it for the return delay. */
    @Synchronized
    fun notePreferredProbeFailed(nowMs: Long) {
        // Uses returnAfterMs, not penaltyMs, and restarts the away clock, so the next probe waits
        // a full return delay.
        penaltyUntil[preferredHost] = nowMs + returnAfterMs
        leftPreferredAtMs = nowMs
    }

    /**
     * Mark a promotion: reset the failure streak and start the cool-down.
     * @param exhausted penalise [from] when true, otherwise clear its penalty.
     */
    @Synchronized
    fun noteSwitch(from: String, to: String, nowMs: Long, exhausted: Boolean = true) {
        if (exhausted) penaltyUntil[from] = nowMs + penaltyMs else penaltyUntil.remove(from)
        // The destination is cleared so isPenalised no longer rejects it.
        penaltyUntil.remove(to)
        lastSwitchMs = nowMs
        failingHost = null
        failures = 0
        firstFailureMs = 0L
        // When from and to are both preferredHost, the next line wins and the away clock is
        // cleared.
        if (from == preferredHost) leftPreferredAtMs = nowMs
        if (to == preferredHost) leftPreferredAtMs = 0L
    }

    /** Penalise [host] for the normal penalty duration. */
    @Synchronized
    fun penalise(host: String, nowMs: Long) {
        // Leaves the failure streak and away clock untouched.
        penaltyUntil[host] = nowMs + penaltyMs
    }

    /**
     * The next node to try: the first candidate that is not the current
     * one and not penalised. Null when every alternative is penalised.
     */
    @Synchronized
    fun pickNext(current: String, candidates: List<String>, nowMs: Long): String? =
        candidates.firstOrNull { it != current && !isPenalised(it, nowMs) }

    /**
     * The host worked: its failure streak clears (only if it is the
     * failing host) and it is no longer penalised.
     */
    @Synchronized
    fun recordSuccess(host: String, nowMs: Long) {
        // Success on another host leaves the failing host's streak intact.
        if (host == failingHost) {
            failingHost = null
            failures = 0
            firstFailureMs = 0L
        }
        penaltyUntil.remove(host)
        if (host == preferredHost) leftPreferredAtMs = 0L
    }

    /**
     * May the session try the preferred host again? Only when it is not
     * where we are, not penalised, the switch cool-down has cleared, and
     * the session has been away from the preferred host for at least the
     * configured return delay.
     */
    @Synchronized
    fun shouldTryPreferred(current: String, nowMs: Long): Boolean {
        if (current == preferredHost) return false
        if (isPenalised(preferredHost, nowMs)) return false
        if (lastSwitchMs != 0L && nowMs - lastSwitchMs < switchCooldownMs) return false
        // Away since leftPreferredAtMs, else the last switch, else createdAtMs. With defaults,
        // leaving at 1_000_000 ms first allows a return at 1_600_000 ms.
        var basis = 0L
        if (leftPreferredAtMs > 0) basis = leftPreferredAtMs
        if (basis <= 0) basis = if (lastSwitchMs > 0) lastSwitchMs else createdAtMs
        return nowMs - basis >= returnAfterMs
    }

    /** The consecutive-failure streak on [host] (0 once healed or never failed). */
    @Synchronized
    fun failureCount(host: String): Int = if (host == failingHost) failures else 0

    /**
     * Strict >: the penalty ends at exactly the stored time; a host with no entry is not
     * penalised.
     */
    @Synchronized
    fun isPenalised(host: String, nowMs: Long): Boolean = (penaltyUntil[host] ?: 0L) > nowMs

    /** One-line state snapshot for logs. */
    @Synchronized
    fun describe(host: String, nowMs: Long): String =
        "fails=${failureCount(host)}/${failureThreshold} penalised=${isPenalised(host, nowMs)} " +
            "sinceSwitch=${if (lastSwitchMs == 0L) -1L else nowMs - lastSwitchMs}ms"

    companion object {
        /** Default failure count before a switch… */
        const val FAILURE_THRESHOLD = 3

        /** …across at least this long. */
        const val MIN_FAILURE_SPAN_MS = 8_000L

        /** Default minimum dwell after a switch. */
        const val SWITCH_COOLDOWN_MS = 60_000L

        /** Default time a failed host is treated as bad. */
        const val PENALTY_MS = 300_000L

        /** Default time away from the preferred host before it is retried. */
        const val RETURN_AFTER_MS = 600_000L

        /** True for the HTTP statuses that mark the node as down. */
        fun isNodeDown(httpCode: Int): Boolean = httpCode in NODE_DOWN_CODES

        /** Gateway errors and Cloudflare origin error statuses. */
        private val NODE_DOWN_CODES = setOf(
            502, 503, 504,
            520, 521, 522, 523,
            524, 525, 526, 527,
            530,
        )
    }
}
