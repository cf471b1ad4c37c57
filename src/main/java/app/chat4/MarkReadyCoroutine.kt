/*
 * Waits for the Initial fetch state, then sets readyState to true before it signals onReady, if
 * one was given.
 */
package app.chat4

import androidx.compose.runtime.MutableState

internal suspend fun SyncSession.markReady(
    onReady: ReadyHandle?,
    readyState: MutableState<Boolean>,
) {
    awaitState(FetchPriority.Initial)
    readyState.value = true
    onReady?.signal()
}
