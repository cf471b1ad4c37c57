/*
 * Runs deadman setup as a suspend task. It reads the form's current values once and calls
 * DeadmanSetup.setupDeadman with the app's websocket manager and chat repository. It then reports
 * the outcome through the state holders and callbacks, and loadingState is cleared before
 * onSuccess or onError runs.
 */
package app.deadman

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.deadman3.DeadmanSetup
import app.deadman3.DeadmanSetupResult
import com.bratenor.messenger.NoraApp
import kotlinx.coroutines.CoroutineScope

class RecoverySetupTask(
    private val context: Context,
    private val guardians: SnapshotStateList<String>,
    private val addressState: MutableState<String>,
    private val thresholdState: MutableState<Int>,
    private val timestampState: MutableState<Long>,
    private val progressState: MutableState<String>,
    private val loadingState: MutableState<Boolean>,
    private val onSuccess: (DeadmanSetupResult) -> Unit,
    private val onError: (String) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The cast throws if the application object is not a NoraApp.
        val app = context.applicationContext as NoraApp
        val sock = app.wsManager
        val repo = app.chatRepository
        val old = addressState.value
        // toList copies the guardians, so edits made during the suspended call do not change the
        // list that was passed.
        val guardianKeys = guardians.toList()
        val quorum = thresholdState.value
        val timestamp = timestampState.value
        // The value of timestampState goes in as durationSeconds, and the old address goes in as
        // plaintext.
        val result = DeadmanSetup.setupDeadman(
            threshold = quorum,
            durationSeconds = timestamp,
            context = context,
            messagingRepo = repo,
            wsManager = sock,
            plaintext = old,
            guardians = guardianKeys,
            onProgress = { progressState.value = it.toString() },
        )
        loadingState.value = false
        result.onSuccess { res ->
            onSuccess(res)
        }
        result.onFailure { e ->
            onError(e.message ?: "setup failed")
        }
    }
}
