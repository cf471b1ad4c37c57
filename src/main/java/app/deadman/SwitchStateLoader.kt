/*
 * Loads the switch state for the hex id in input into output on Dispatchers.IO, with loadingFlag
 * raised for the duration.
 */
package app.deadman

import android.content.Context
import app.core.ScreenUtils.setBooleanState
import androidx.compose.runtime.MutableState
import com.bratenor.messenger.network.DeadmanSwitchClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SwitchStateLoader(
    private val input: MutableState<String?>,
    private val loadingFlag: MutableState<Boolean>,
    private val context: Context,
    private val output: MutableState<DeadmanSwitchClient.SwitchState?>,
) {
    suspend fun load() {
        val txHex = input.value ?: return
        // A null input or a string that hexToBytes rejects returns here, before the flag is set,
        // so output keeps its old value.
        val txid = hexToBytes(txHex) ?: return
        setBooleanState(loadingFlag, true)
        // Any exception from the fetch becomes null, so a failed load clears output.
        val loadedState =
            runCatching {
                withContext(Dispatchers.IO) {
                    SwitchFetchJob(context, txid).fetch()
                }
            }.getOrNull()
        output.value = loadedState
        setBooleanState(loadingFlag, false)
    }
}
