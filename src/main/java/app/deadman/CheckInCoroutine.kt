/*
 * Runs one check-in against the switch, using the shared state holders the UI watches. It marks
 * busy, clears the old error and message, then sends a heartbeat for the interval with the hex id
 * in input. Success shows a confirmation and reloads stateSink; failure puts the error text in
 * error.
 */
package app.deadman

import android.content.Context
import androidx.compose.runtime.MutableState
import app.core.ScreenUtils.setBooleanState
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.DeadmanSwitchClient

class CheckInCoroutine(
    private val context: Context,
    private val interval: Long,
    private val busy: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val message: MutableState<String?>,
    private val input: MutableState<String?>,
    private val stateSink: MutableState<DeadmanSwitchClient.SwitchState?>,
) {
    suspend fun check() {
        setBooleanState(busy, true)
        // Both are cleared first, so only this run's outcome stays visible.
        error.value = null
        message.value = null
        // input must hold a value before check is called; a null here throws.
        val result = sendHeartbeat(interval, context, input.value!!)
        result.onSuccess { txid ->
            message.value =
                context.getString(
                    R.string.deadman_checkin_ok,
                    qg.o_2.E0(10, txid),
                )
            stateSink.value =
                DeadmanSwitchClient(context).get(hexToBytes(input.value!!)!!)
        }.onFailure {
            error.value = it.message
        }
        setBooleanState(busy, false)
    }
}
