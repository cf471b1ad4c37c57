/*
 * Cancels a switch whose hex id is held in passwordState and reports progress through Compose
 * state. The cancel call runs on the IO dispatcher inside runCatching, so every failure, including
 * a bad hex id, comes back as a failed Result rather than a thrown exception. On success it shows
 * a status containing the first 10 characters of the returned transaction hash, clears every
 * stored preference, and resets the id and cancelled state.
 */
package app.deadman

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.DeadmanSwitchClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DeadmanCancelCoroutine(
    context: Context, isRunning: MutableState<Boolean>, errorMessage: MutableState<String?>, statusMessage: MutableState<String?>, passwordState: MutableState<String?>, prefs: SharedPreferences, cancelledState: MutableState<Any?>
) {
    // Clears old messages before the call, so only the outcome of this run is shown.
    isRunning.value = true
    errorMessage.value = null
    statusMessage.value = null
    // The id must be set here; a null value throws before the cancel call runs.
    val fyiTitle = passwordState.value!!
    val deadmanWorker = cancelSwitch(context, fyiTitle)
    if (deadmanWorker.isSuccess) {
        statusMessage.value = context.getString(R.string.deadman_cancelled_ok, deadmanWorker.getOrThrow().take(10))
        // Removes every key in these preferences, not only the switch entry.
        prefs.edit().clear().apply()
        passwordState.value = null
        cancelledState.value = null
    }
    // On success exceptionOrNull is null, so exactly one of the two branches writes a message.
    deadmanWorker.exceptionOrNull()?.let {
        errorMessage.value = it.message
    }
    // Runs on both success and failure, so the running flag always ends false.
    isRunning.value = false
}

/** Withdraws the switch on chain (DeadmanSwitchClient.cancel); the result holds the transaction hash. */
suspend fun cancelSwitch(context: Context, switchIdHex: String): Result<String> =
    withContext(Dispatchers.IO) {
        runCatching {
            // A string that hexToBytes cannot parse fails the Result without reaching the client.
            val id = hexToBytes(switchIdHex) ?: throw IllegalArgumentException("Invalid switch id")
            DeadmanSwitchClient(context).cancel(id).getOrThrow()
        }
    }
