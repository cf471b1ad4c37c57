/*
 * Wraps the cancel coroutine as a () -> Unit callback. Each invocation launches a new coroutine in
 * the given scope that shares the same state holders.
 */
package app.deadman

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeadmanCancelLauncher(
    private val context: Context, private val prefs: SharedPreferences, private val isRunning: MutableState<Boolean>, private val errorMessage: MutableState<String?>, private val statusMessage: MutableState<String?>, private val passwordState: MutableState<String?>, private val cancelledState: MutableState<Any?>, private val scope: CoroutineScope
) : () -> Unit {

    /**
     * No check for a run already in progress, so repeated calls start overlapping cancellations.
     */
    override fun invoke() {
        scope.launch {
            DeadmanCancelCoroutine(context, isRunning, errorMessage, statusMessage, passwordState, prefs, cancelledState)
        }
    }
}
