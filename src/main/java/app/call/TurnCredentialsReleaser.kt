/*
 * Saves the ended call on the IO dispatcher, then frees that call's TURN credentials, but only
 * when an application context has been set.
 */
package app.call

import android.content.Context
import com.bratenor.messenger.network.TurnCredentialsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Persists the ended call, then releases its TURN credentials.
 */
class TurnCredentialsReleaser(private val call: EndedCall) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            persistEndedCall(call)
        }
        CallManager2.appContext?.let { ctx ->
            TurnCredentialsManager.releaseForCall(ctx, call.callId)
        }
    }
}
