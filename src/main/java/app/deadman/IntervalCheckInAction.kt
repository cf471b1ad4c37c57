/*
 * Adapts a check-in to a plain (Long) -> Unit callback that UI code can hold and call with a
 * chosen interval.
 */
package app.deadman

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bratenor.messenger.network.DeadmanSwitchClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class IntervalCheckInAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val busy: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val message: MutableState<String?>,
    private val input: MutableState<String?>,
    private val state: MutableState<DeadmanSwitchClient.SwitchState?>,
) : (Long) -> Unit {
    /**
     * Returns at once; each call launches its own CheckInCoroutine in scope, so repeated calls
     * start separate check-ins that share the same state holders.
     */
    override fun invoke(intervalSeconds: Long) {
        scope.launch {
            CheckInCoroutine(context, intervalSeconds, busy, error, message, input, state).check()
        }
    }
}
