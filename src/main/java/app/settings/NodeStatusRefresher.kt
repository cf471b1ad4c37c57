/*
 * Polls helper usage figures every two seconds and copies them into the Compose state objects
 * passed to the constructor. refresh() never returns by itself; it ends only when the coroutine
 * running it is cancelled.
 */
package app.settings

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import app.volunteer.HelperStatus
import app.volunteer.HelperUsage
import app.volunteer.StoppedStatus
import kotlinx.coroutines.delay

class NodeStatusRefresher(
    private val context: Context,
    private val connectedState: MutableState<Boolean>,
    private val peerCountState: MutableIntState,
    private val pingMsState: MutableLongState,
    private val lagMsState: MutableLongState,
    private val nodeState: MutableState<HelperStatus?>,
    private val isEnabledState: MutableState<Boolean>,
) {
    suspend fun refresh() {
        while (true) {
            connectedState.value = HelperUsage.isEnabled(context)
            peerCountState.intValue = HelperUsage.peerCount
            pingMsState.longValue = HelperUsage.queuedBytes(context)
            lagMsState.longValue = HelperUsage.droppedBytes(context)
            nodeState.value = HelperUsage.status?.state?.value
            // isEnabledState changes only while enabled and a status is present. It becomes true
            // exactly when that status is a StoppedStatus, and otherwise keeps its last value.
            if (connectedState.value && nodeState.value != null) {
                isEnabledState.value = nodeState.value is StoppedStatus
            }
            // Cancellation of the loop takes effect at this delay.
            delay(2000)
        }
    }
}
