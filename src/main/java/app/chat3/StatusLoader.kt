/*
 * Sets loading and clears any error, then passes the fetch result to handleResult.
 */
package app.chat3

import kotlinx.coroutines.flow.update

internal suspend fun RecoveryRegistry.load() {
    mutableState.update { it.copy(loading = true, error = null) }
    handleResult(repository.fetch())
}
