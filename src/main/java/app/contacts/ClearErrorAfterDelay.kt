/*
 * If an error is set, waits four seconds and then clears it; when no error is set it returns at
 * once.
 */
package app.contacts

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class ClearErrorAfterDelay(
    private val errorState: MutableState<String?>
) {
    suspend fun run() {
        if (errorState.value != null) {
            delay(4000L)
            errorState.value = null
        }
    }
}
