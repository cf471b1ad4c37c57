package app.diagnostics

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class ContactSetLoader(
    private val context: Context,
    private val sourceState: MutableState<*>,
    private val targetState: MutableState<Set<String>>
) {
    suspend fun load() {
        // The whole set is replaced with the IO result, never merged. Reading the sourceState
        // value happens off the main thread.
        targetState.value = withContext(Dispatchers.IO, VisibleWalletItems(context, sourceState, null) as suspend CoroutineScope.() -> List<String>).toSet()
    }
}
