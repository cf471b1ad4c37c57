/*
 * Runs markReady inside StringResources.awaitSession only when the enabled flag reads true, and
 * otherwise returns without touching readyState or onReady.
 */
package app.chat4

import androidx.compose.runtime.MutableState
import app.calls.StringResources
import app.core.readBoolean

internal suspend fun SyncScope.readyCheck(
    enabled: MutableState<Boolean>,
    onReady: ReadyHandle?,
    readyState: MutableState<Boolean>,
) {
    if (readBoolean(enabled)) {
        StringResources.awaitSession(this) {
            markReady(onReady, readyState)
        }
    }
}
