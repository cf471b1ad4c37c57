/*
 * Observes one peer connection, either the primary or the backup, as selected by the backup flag,
 * and mirrors its events into the shared CallTransport state. Local ICE candidates are counted by
 * type, but only for the primary, and every candidate is forwarded through IceCandidateEmitter. A
 * remote video track goes live on the primary, while on the backup it is parked in
 * promotedVideoTrack. ICE state changes drive recovery. Events from connections that are neither
 * primaryPc nor backupPc are ignored. Backup changes only toggle backupReady. A primary failure
 * starts a single IceRestartMonitor, and reconnecting cancels it and starts hot standby.
 */
package app.call

import android.util.Log

import com.bratenor.messenger.network.TransportSelector

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.VideoTrack

class PeerObserver(
    private val backup: Boolean,
    private val callId: String,
    private val peerId: String,
    private val peerRef: Ref.ObjectRef<PeerConnection?>,
    private val defaultBackup: Boolean,
) : PeerConnection.Observer {
    override fun onSignalingChange(state: PeerConnection.SignalingState?) {}
    override fun onAddStream(stream: MediaStream?) {}
    override fun onRemoveStream(stream: MediaStream?) {}
    override fun onDataChannel(dc: DataChannel) {}
    override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {
        if (backup) return
        // Elapsed time is reported as 0 when iceStartTimeMs has not been set to a positive value.
        val elapsed = if (CallTransport.iceStartTimeMs > 0L) System.currentTimeMillis() - CallTransport.iceStartTimeMs else 0L
        Log.i("CallTransport", "iceGathering → $state [+${elapsed}ms] (h=${
            app.call.CallTransport.localHostCandidates
        } s=${app.call.CallTransport.localSrflxCandidates} r=${
            app.call.CallTransport.localRelayCandidates
        })")
    }
    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {}
    override fun onIceConnectionReceivingChange(receiving: Boolean) {}
    override fun onRenegotiationNeeded() {}

    override fun onAddTrack(receiver: RtpReceiver?, streams: Array<out MediaStream>?) {
        val track = receiver?.track()
        // Audio tracks and a null receiver stop here, and volunteer transport ignores remote video
        // entirely.
        if (track !is VideoTrack) return
        if (TransportSelector.isVolunteer()) return
        // A track counts as screen share if its first stream id is "screen" or its own id matches
        // "Screen" in any case; an id() that throws is treated as an empty id.
        val isScreen = streams?.firstOrNull()?.id == "screen" ||
            runCatching { track.id() }.getOrNull().orEmpty().equals("screen", ignoreCase = true)
        if (!backup) {
            app.call.CallTransport.audioReady.value = isScreen
            app.call.CallTransport.setRemoteVideoTrack(track)
            app.call.CallTransport.callScope.launch { app.call.trackEmitJob(track) }
        } else {
            // The backup keeps its video track aside instead of rendering it, so the track is
            // ready if the backup is promoted.
            app.call.CallTransport.promotedVideoTrack = track
        }
    }

    override fun onRemoveTrack(receiver: RtpReceiver?) {
        if (backup) return
        val track = receiver?.track() as? VideoTrack ?: return
        // The sink is cleared only when the removed track has the same id as the current
        // sinkTrack; if id() throws, the tracks are treated as different, so the sink is kept.
        if (app.call.CallTransport.sinkTrack != null) {
            val sameTrack = runCatching {
                track.id() == app.call.CallTransport.sinkTrack?.id()
            }.getOrDefault(false)
            if (sameTrack) {
                app.call.CallTransport.audioReady.value = false
                app.call.CallTransport.setRemoteVideoTrack(null)
                app.call.CallTransport.callScope.launch { app.call.nullEmitTask() }
            }
        }
    }

    override fun onIceCandidate(c: IceCandidate) {
        // Takes the word after "typ" in the candidate line, so "... typ srflx raddr ..." yields
        // srflx; a line without it yields "?" and increments no counter.
        val type = Regex("typ (\\S+)").find(c.sdp)?.groupValues?.getOrNull(1) ?: "?"
        if (!backup) {
            when (type) {
                "host" -> app.call.CallTransport.localHostCandidates++
                "srflx" -> app.call.CallTransport.localSrflxCandidates++
                "relay" -> app.call.CallTransport.localRelayCandidates++
            }
        }
        Log.i("CallTransport", "ICE ${if (backup) "backup" else "primary"}+ typ=$type ${c.sdp.take(100)}")
        // Every candidate is sent, backup ones included, with the backup flag passed on to the
        // emitter.
        app.call.CallTransport.callScope.launch { app.call.IceCandidateEmitter(callId, peerId, c, backup).run() }
    }

    override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {
        val ts = if (app.call.CallTransport.iceStartTimeMs > 0)
            System.currentTimeMillis() - app.call.CallTransport.iceStartTimeMs else 0L
        // A reporting connection that has since been replaced by new primary and backup instances
        // is stale, so its state must not disturb the current call.
        val reportingPc = peerRef.element
        if (reportingPc != null && reportingPc !== app.call.CallTransport.primaryPc &&
            reportingPc !== app.call.CallTransport.backupPc
        ) {
            Log.i("CallTransport", "iceConnection STALE → $state [+${ts}ms] (ignored)")
            return
        }
        // When peerRef is still null, the role falls back to defaultBackup; otherwise it is
        // decided by identity against backupPc.
        val isBackupPc = reportingPc?.let { ref ->
            ref === app.call.CallTransport.backupPc
        } ?: defaultBackup
        Log.i("CallTransport", "iceConnection ${if (isBackupPc) "BACKUP" else "PRIMARY"} → $state [+${ts}ms]")

        when (state) {
            PeerConnection.IceConnectionState.CONNECTED,
            PeerConnection.IceConnectionState.COMPLETED,
            -> {
                if (isBackupPc) {
                    app.call.CallTransport.backupReady = true
                    Log.i("CallTransport", "hot-standby backup ICE ready")
                    return
                }
                // On recovery the restart monitor is cancelled and its job cleared, so a later
                // failure can launch a fresh one.
                app.call.CallTransport.statsJob?.cancel(null)
                app.call.CallTransport.statsJob = null
                app.call.CallTransport.iceRestartInFlight = false
                app.call.CallTransport.callScope.launch { app.call.MessageEmitter(callId).run() }
                app.call.CallTransport.startHotStandby()
            }
            PeerConnection.IceConnectionState.FAILED,
            PeerConnection.IceConnectionState.DISCONNECTED,
            -> {
                if (isBackupPc) {
                    app.call.CallTransport.backupReady = false
                    Log.w("CallTransport", "hot-standby backup ICE $state")
                    return
                }
                // While a restart is in flight, failures are expected and left for the new
                // candidate pairs to settle.
                if (CallTransport.iceRestartInFlight) {
                    Log.i("CallTransport", "ICE $state during restart in-flight — wait for new pairs")
                    return
                }
                val running = app.call.CallTransport.statsJob
                // A monitor is launched only when none exists or the previous one has finished, so
                // repeated FAILED or DISCONNECTED events do not stack monitors.
                if (running == null || !running.isActive) {
                    app.call.CallTransport.statsJob = app.call.CallTransport.callScope.launch {
                        app.call.IceRestartMonitor(callId).run()
                    }
                }
            }
            PeerConnection.IceConnectionState.CLOSED -> {
                if (isBackupPc) return
                // A closed primary is ignored after the backup has been promoted, since the call
                // continues on the backup.
                if (app.call.CallTransport.backupPromoted) return
                // valueEmitTask runs only if a primary still exists and CallTransport is still on
                // this observer's callId, so closes from an earlier call are skipped.
                if (app.call.CallTransport.primaryPc != null &&
                    app.call.CallTransport.callId == callId
                ) {
                    app.call.CallTransport.callScope.launch {
                        app.call.valueEmitTask(callId)
                    }
                }
            }
            else -> Unit
        }
    }
}
