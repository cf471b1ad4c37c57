/*
 * Runs an AccountViewModel block with syncResult under the l0_2.b context only while
 * connectionState is CONNECTED and enabledState is true; in every other case it clears syncResult
 * to null.
 */
package app.settings

import android.content.Context

import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.network.WsState

import app.effects.n1_2
import app.effects.s3_2

import kotlinx.coroutines.withContext

import sg.l0_2

class ConnectionStateSync(
    private val connectionState: s3_2<WsState>,
    private val enabledState: n1_2<Boolean>,
    private val app: NoraApp,
    private val context: Context,
    private val syncResult: n1_2<Any?>,
) {
    suspend fun run() {
        val shouldSync = connectionState.value == WsState.CONNECTED && enabledState.value
        if (shouldSync) {
            withContext(l0_2.b, AccountViewModel(app, context, syncResult, null))
        } else {
            // Clearing here means a result from an earlier sync does not stay visible once either
            // condition fails.
            syncResult.value = null
        }
    }
}
