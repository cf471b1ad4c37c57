/*
 * Adds a custom token from source, records success or failure in state, then reloads account state
 * on success.
 */
package app.chat3

import kotlinx.coroutines.flow.update

suspend fun SendViewModel.loadState(source: String) {
    val kp = try {
        repository.addCustomToken(source)
    } catch (e: Throwable) {
        null
    }
    mutableState.update {
        it.copy(lastTxHash = null, showAddToken = kp == null, addTokenPending = false, addTokenFailed = kp == null)
    }
    if (kp != null) loadAccountState()
}
