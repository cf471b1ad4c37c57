/*
 * Polls primaryPc's WebRTC stats every two seconds until primaryPc is null, summing counters by
 * media kind and turning them into per-poll deltas against totals kept in instance fields. Each
 * poll publishes a send rate, a 0–4 quality level and a NetStats snapshot to CallTransport's
 * flows. While a local video track exists, it also moves CallTransport.captureProfileIndex with
 * hysteresis: congestion moves to a higher index and sustained health to a lower one. Because the
 * counters and streaks live in the instance, one instance serves one loop.
 */
package app.call

import android.util.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import org.webrtc.RTCStatsReport

/**
 * A new instance starts its previous totals at zero, so its first poll's deltas equal the full
 * cumulative totals.
 */
class StatsPoller {

    // Previous-poll cumulative counters for deltas
    private var prevSent = 0L
    private var prevLost = 0L
    private var prevBytesSent = 0L

    // Consecutive healthy / congested polls
    private var stepCount = 0
    private var congestedCount = 0

    // Kept across polls and handed to logAudioStats
    private var history = HashMap<String, Double>()

    suspend fun run() {
        while (true) {
            delay(2000L)
            // The null check runs after each delay, so the loop ends within one interval of
            // primaryPc being cleared.
            val pc = CallTransport.primaryPc ?: return
            val report = try {
                // The callback-based getStats is bridged into a suspension that StatsCallback
                // resumes; a thrown exception skips the poll without touching any stored counters.
                suspendCancellableCoroutine<RTCStatsReport?> { cont ->
                    pc.getStats(StatsCallback(cont, 0))
                }
            } catch (e: Exception) {
                Log.w("CallTransport", "stats loop error: ${e.message}")
                continue
            }
            if (report == null) continue
            try {
                val agg = HashMap<String, Double>()
                var videoPktsSent = 0L; var audioPktsSent = 0L
                var videoPktsLost = 0L; var audioPktsLost = 0L
                var videoBytesSent = 0L
                var videoRtt = 0.0; var audioRtt = 0.0
                var availableBitrate = 0.0

                for (stats in report.statsMap.values) {
                    when (stats.type) {
                        "inbound-rtp" -> {
                            // Audio receive counters are summed over every inbound audio stream,
                            // while jitter is overwritten, so the last stream seen wins.
                            if (stats.members["kind"] == "audio") {
                                for (key in CallTransport.audioStatKeys) {
                                    val v = stats.members[key] as? Number ?: continue
                                    agg[key] = (agg[key] ?: 0.0) + v.toDouble()
                                }
                                (stats.members["jitter"] as? Number)?.let { agg["jitter"] = it.toDouble() }
                            }
                        }
                        "outbound-rtp" -> {
                            when (stats.members["kind"]) {
                                "video" -> {
                                    videoPktsSent += (stats.members["packetsSent"] as? Number)?.toLong() ?: 0L
                                    videoBytesSent += (stats.members["bytesSent"] as? Number)?.toLong() ?: 0L
                                }
                                "audio" -> {
                                    audioPktsSent += (stats.members["packetsSent"] as? Number)?.toLong() ?: 0L
                                }
                            }
                        }
                        "remote-inbound-rtp" -> {
                            when (stats.members["kind"]) {
                                "video" -> {
                                    videoPktsLost += (stats.members["packetsLost"] as? Number)?.toLong() ?: 0L
                                    (stats.members["roundTripTime"] as? Number)?.let { videoRtt = it.toDouble() }
                                }
                                "audio" -> {
                                    audioPktsLost += (stats.members["packetsLost"] as? Number)?.toLong() ?: 0L
                                    (stats.members["roundTripTime"] as? Number)?.let { audioRtt = it.toDouble() }
                                }
                            }
                        }
                        "candidate-pair" -> {
                            // Only a nominated pair in the succeeded state supplies
                            // availableBitrate; without one it stays 0.0, which the adaptation
                            // below treats as unknown because it is under 250.
                            val nominated = stats.members["nominated"] == true
                            val state     = stats.members["state"] as? String
                            if (nominated && state == "succeeded") {
                                (stats.members["availableOutgoingBitrate"] as? Number)
                                    ?.let { availableBitrate = it.toDouble() }
                            }
                        }
                    }
                }
                // The same history map is passed on every poll, so logRxAudioStats can compare
                // against what it kept last time.
                CallTransport.logRxAudioStats(history, agg)

                // Pick video metrics if a video track is active, else fall back to audio
                val sentPkts  = if (CallTransport.localVideoTrack != null) videoPktsSent else audioPktsSent
                val lostPkts  = if (CallTransport.localVideoTrack != null) videoPktsLost else audioPktsLost
                val rtt       = if (CallTransport.localVideoTrack != null) videoRtt else audioRtt
                val bytesSent = videoBytesSent

                // Integer arithmetic on the bytes sent since the last poll, for example 250,000
                // bytes gives 250000*8/2/1000 = 1000.
                CallTransport.frameCountFlow.value = ((bytesSent - prevBytesSent).coerceAtLeast(0) * 8 / 2 / 1000).toInt()
                prevBytesSent = bytesSent

                // Deltas since last poll
                val deltaSent = (sentPkts - prevSent).coerceAtLeast(0)
                val deltaLost = (lostPkts - prevLost).coerceAtLeast(0)
                val lossDenom = deltaSent + deltaLost
                // For example, 95 packets sent and 5 lost give 5 / 100 = 0.05; with nothing sent
                // or lost the ratio is 0.0.
                val lossRatio = if (lossDenom == 0L) 0.0 else deltaLost.toDouble() / lossDenom

                val rttMs    = (rtt * 1000).toInt()
                val availKbps = (availableBitrate / 1000).toInt()

                prevSent = sentPkts
                prevLost = lostPkts

                // The first matching row wins: loss 0.05 with RTT 100 ms gives level 2, because
                // 0.05 > 0.04. Level 0 appears only when nothing has been sent at all.
                val level = when {
                    deltaSent == 0L && sentPkts == 0L -> 0
                    lossRatio > 0.08 || rttMs > 600   -> 1
                    lossRatio > 0.04 || rttMs > 350   -> 2
                    lossRatio > 0.01 || rttMs > 200   -> 3
                    else                              -> 4
                }
                CallTransport.bitrateFlow.value = level
                // Loss is published as a percentage, so 0.05 becomes 5.0.
                CallTransport.statsSnapshotFlow.value = NetStats((lossRatio * 100).toFloat(), rttMs, availKbps)

                // ── Adaptive bitrate: drive capture profile from stats ─────────────
                // Only adjust the capture profile if a video track is actually running.
                if (CallTransport.localVideoTrack != null) {
                    val profiles = CallTransport.captureProfiles
                    val idx = CallTransport.captureProfileIndex
                    // The index is used without a bounds check, so captureProfileIndex must
                    // already lie within captureProfiles.
                    val currentProfile = profiles[idx]

                    // "Congested" — any of these counts towards a step-down
                    val isCongested = lossRatio > 0.05 || rttMs > 1500 ||
                        (availKbps >= 250 && availKbps < currentProfile.kbps / 2)  // available < half of target

                    // "Healthy" — all of these are good headroom
                    val isHealthy = lossRatio < 0.01 && rttMs < 800 &&
                        (availKbps < 250 || availKbps > currentProfile.kbps * 13 / 10)

                    when {
                        isCongested -> {
                            congestedCount++
                            stepCount = 0
                            // A step down needs two congested polls in a row; at the last index
                            // the counter keeps growing and no step happens.
                            if (congestedCount >= 2 && idx < profiles.size - 1) {
                                CallTransport.captureProfileIndex = (CallTransport.captureProfileIndex + 1).coerceAtMost(profiles.size - 1)
                                val next = profiles[CallTransport.captureProfileIndex]
                                CallTransport.applyVideoProfile(next)
                                Log.i("CallTransport", "↓ congested loss=${"%.1f".format(lossRatio*100)}% rtt=${rttMs}ms avail=${availKbps}kbps")
                                congestedCount = 0
                            }
                        }
                        isHealthy -> {
                            congestedCount = 0
                            stepCount++
                            // Require 5 consecutive healthy polls (~10 s) before stepping up
                            if (stepCount >= 5 && idx > 0) {
                                // At index 0 the healthy streak keeps counting without a step; a
                                // step resets it, so each further step up needs five more healthy
                                // polls.
                                CallTransport.captureProfileIndex = idx - 1
                                CallTransport.applyVideoProfile(profiles[CallTransport.captureProfileIndex])
                                Log.i("CallTransport", "↑ healthy rtt=${rttMs}ms avail=${availKbps}kbps")
                                stepCount = 0
                            }
                        }
                        else -> {
                            // A poll that is neither congested nor healthy resets both streaks, so
                            // steps in either direction need unbroken runs.
                            congestedCount = 0
                            stepCount = 0
                        }
                    }
                }
                // ─────────────────────────────────────────────────────────────────────

            } catch (e: Exception) {
                // A failure here can leave prevBytesSent, prevSent and prevLost already updated
                // for this poll while the flows keep their older values.
                Log.w("CallTransport", "stats loop error: ${e.message}")
            }
        }
    }
}
