/*
 * Sends a fixed alert tag for this call id to the peer, through the chat repository and socket
 * manager taken from the application object.
 */
package app.call

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import android.util.Log
import com.bratenor.messenger.NoraApp

/**
 * Manda "rf-screenshot-v1" al peer.
 * Gli errori vengono solo loggati.
 */
internal class ScreenshotAlerter(private val context: Context, private val callId: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // This cast throws unless the application is the app's own class, and that error is
            // caught and logged like any send failure.
            val nora = context.applicationContext as NoraApp
            val repo = nora.chatRepository
            val wsMgr = nora.wsManager
            repo.alertRemoteScreenClipped(wsMgr, callId, "rf-screenshot-v1")
        } catch (e: Throwable) {
            Log.w("ScreenshotAlerter", "alert send failed: ${e.message}")
        }
    }
}
