/*
 * After a 1.2 s pause, opens a second peer connection for the same call, stores it as the backup,
 * adds the local tracks and starts an offer whose success callback sends it on.
 */
package app.call

import android.util.Log
import kotlinx.coroutines.delay

/**
 * Start hot-standby backup PC and create an offer on it.
 */
class BackupPeerStarter(private val callId: String, private val remoteId: String) {
    suspend fun run() {
        delay(1200)
        // Both checks run after the delay, because the call may have ended or a backup may already
        // exist by then.
        if (app.call.CallTransport.primaryPc == null) return
        if (app.call.CallTransport.backupPc != null) return
        Log.i("CallTransport", "hot-standby: starting backup PC")
        val backup = app.call.CallTransport.createPeerConnection(remoteId, callId, true) ?: return
        CallTransport.backupPc = backup
        CallTransport.addLocalTracks(backup)
        val obs = SendOfferOnSuccess(remoteId, callId, backup)
        backup.createOffer(CallSdpObserver(obs, null), CallTransport.offerConstraints(false))
    }
}
