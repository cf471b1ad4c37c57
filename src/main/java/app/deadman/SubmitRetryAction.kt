/*
 * Counts calls and starts deadman setup only once the counter has reached four; each earlier call
 * just increments attemptsState. On a starting call it sets loadingState to true and launches
 * RecoverySetupTask in the given scope. That task sets loadingState back to false when setup ends.
 */
package app.deadman

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.deadman3.DeadmanSetupResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SubmitRetryAction(
    private val scope: CoroutineScope,
    private val attemptsState: MutableState<Int>,
    private val loadingState: MutableState<Boolean>,
    private val context: Context,
    private val guardians: SnapshotStateList<String>,
    private val addressState: MutableState<String>,
    private val thresholdState: MutableState<Int>,
    private val timestampState: MutableState<Long>,
    private val progressState: MutableState<String>,
    private val onSuccess: (DeadmanSetupResult) -> Unit,
    private val onError: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val attempts = attemptsState.value
        // Starting from 0, calls one to four raise the counter to 4, and the fifth call launches
        // setup. The counter is not reset here, so every later call also launches a task.
        if (attempts < 4) {
            attemptsState.value = attempts + 1
        } else {
            loadingState.value = true
            // RecoverySetupTask is a suspend (CoroutineScope) -> Unit, the same shape as launch's
            // block. It is passed directly and runs with the new coroutine's scope.
            scope.launch(
                block = RecoverySetupTask(
                    context = context,
                    guardians = guardians,
                    addressState = addressState,
                    thresholdState = thresholdState,
                    timestampState = timestampState,
                    progressState = progressState,
                    loadingState = loadingState,
                    onSuccess = onSuccess,
                    onError = onError,
                ),
            )
        }
    }
}
