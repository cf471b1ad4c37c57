/*
 * Loads a string list on the IO dispatcher, only while enabledState is true, and publishes it into
 * outState. When disabled, outState keeps its previous value, and run must be called from a
 * coroutine.
 */
package app.chat4

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadListCoroutine(
    private val context: Context,
    private val enabledState: MutableState<Boolean>,
    private val outState: MutableState<List<String>>
) {
    suspend fun run() {
        if (enabledState.value) {
            // The assignment below runs after withContext has returned to the caller's context,
            // not on the IO dispatcher.
            val loaded = withContext(Dispatchers.IO, LoadDaoCoroutine(context, null) as suspend CoroutineScope.() -> List<String>)
            outState.value = loaded
        }
    }
}
