/*
 * Fetches a nullable string through ContextSuspendTask on Dispatchers.IO, stores it, and then sets
 * a flag that marks the load as done.
 */
package app.diagnostics

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StatusLoader(
    private val context: Context,
    private val flagHolder: MutableState<String?>,
    private val flagState: MutableState<Boolean>
) {
    suspend fun load() {
        flagHolder.value = withContext(Dispatchers.IO, ContextSuspendTask(context, null) as suspend CoroutineScope.() -> String?)
        // The flag is set after the string, so anything seeing true also sees the result. If the
        // task throws, neither state changes.
        flagState.value = true
    }
}
