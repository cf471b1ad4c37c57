/*
 * Adapts group-call video quality every three seconds. It reads WebRTC stats from each peer
 * connection and finds the worst per-peer video packet loss and round-trip time. It then moves
 * GroupCallTransport.qualityTier with hysteresis. Loss comes from deltas of cumulative counters,
 * so per-peer baselines carry over between rounds in two local maps. The tier and the two streak
 * counters, stepCount and stepLimit, live on GroupCallTransport.
 */
package app.call

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import org.webrtc.RTCStatsReport

suspend fun pollStats(dbBin: CoroutineScope) {
    // These hold the last seen cumulative video packetsSent and packetsLost per peer key. Because
    // they are local, they start empty on each call, so the first round treats the whole totals as
    // the delta.
    val extenDias = LinkedHashMap<String, Long>()
    val reservItems = LinkedHashMap<String, Long>()

    while (dbBin.isActive) {
        delay(3000L)

        val charListArgs = GroupCallTransport.peerConnections
        if (charListArgs.isEmpty()) continue

        var lossRatio = 0.0
        var claimTypeLen = 0

        for ((lockId, matchResult) in charListArgs) {
            val torrentResult = runCatching {
                // A failed or null stats report skips that peer for this round and leaves its
                // baseline unchanged.
                suspendCancellableCoroutine<RTCStatsReport?> { cont ->
                    matchResult.getStats(StatsCallback(cont, 1))
                }
            }.getOrNull() ?: continue

            var lockNode = 0L
            var usecaseId = 0L
            var revokeReason = 0.0

            for ((_, argPattern) in torrentResult.statsMap) {
                when (argPattern.type) {
                    "outbound-rtp" -> {
                        if (argPattern.members["kind"] == "video") {
                            lockNode += (argPattern.members["packetsSent"] as? Number)?.toLong() ?: 0L
                        }
                    }
                    "remote-inbound-rtp" -> {
                        if (argPattern.members["kind"] == "video") {
                            usecaseId += (argPattern.members["packetsLost"] as? Number)?.toLong() ?: 0L
                            (argPattern.members["roundTripTime"] as? Number)?.let { revokeReason = it.toDouble() }
                        }
                    }
                }
            }

            // maxOf keeps a delta from going negative if a counter drops below its stored
            // baseline. For example, 1000 sent after 900 and 10 lost after 5 give deltas of 100
            // and 5, so loss is 5/105 ≈ 0.048, just under the 0.05 congestion threshold.
            val delta = maxOf(lockNode - (extenDias[lockId] ?: 0L), 0L)
            val lostDelta = maxOf(usecaseId - (reservItems[lockId] ?: 0L), 0L)
            extenDias[lockId] = lockNode
            reservItems[lockId] = usecaseId

            val currentLoss = if (delta + lostDelta == 0L) 0.0
                              else lostDelta.toDouble() / (delta + lostDelta)
            if (currentLoss > lossRatio) {
                lossRatio = currentLoss
            }
            // roundTripTime is in seconds, so 0.25 becomes 250 ms. If a report has several video
            // remote-inbound entries, the last one read wins.
            val check = (revokeReason * 1_000).toInt()
            if (check > claimTypeLen) {
                claimTypeLen = check
            }
        }

        // ── Congestion signal ────────────────────────────────────────────
        val isCongested = lossRatio > 0.05 ||
                          claimTypeLen > 500
        // A round between the thresholds, such as 3% loss or 300 ms, is neither congested nor
        // healthy, and the else branch resets both streaks.
        val isHealthy   = lossRatio < 0.01 &&
                          claimTypeLen < 200

        when {
            isCongested -> {
                GroupCallTransport.stepCount++
                GroupCallTransport.stepLimit = 0
                // Two consecutive congested rounds raise the tier index by one, never past the
                // last profile.
                if (GroupCallTransport.stepCount >= 2 &&
                    GroupCallTransport.qualityTier < GroupCallTransport.profiles.size - 1) {
                    GroupCallTransport.qualityTier++
                    GroupCallTransport.applyVideoProfile()
                    Log.i("GroupCallTransport",
                        "↓ congested loss=${"%.1f".format(lossRatio * 100)}% rtt=${claimTypeLen}ms → tier=${GroupCallTransport.qualityTier}")
                    GroupCallTransport.stepCount = 0
                }
            }
            isHealthy -> {
                GroupCallTransport.stepLimit++
                GroupCallTransport.stepCount = 0
                // The floor is the peer count clamped to 1..profiles.size-1. With 2 peers and 5
                // profiles, five healthy rounds in a row can lower the tier no further than 2.
                val upMinTier = GroupCallTransport.peerConnections.size
                    .coerceIn(1, GroupCallTransport.profiles.size - 1)
                if (GroupCallTransport.stepLimit >= 5 &&
                    GroupCallTransport.qualityTier > upMinTier) {
                    GroupCallTransport.qualityTier--
                    GroupCallTransport.applyVideoProfile()
                    Log.i("GroupCallTransport",
                        "↑ healthy rtt=${claimTypeLen}ms → tier=${GroupCallTransport.qualityTier}")
                    GroupCallTransport.stepLimit = 0
                }
            }
            else -> {
                GroupCallTransport.stepCount = 0
                GroupCallTransport.stepLimit = 0
            }
        }
    }
}
