package app.diagnostics

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun nodeSetLoader(context: Context, nodes: MutableState<Set<String>>) {
    val saved = withContext(Dispatchers.IO) { loadNodeSet(context) }
    // Assigned on the caller's context once the IO read returns.
    nodes.value = saved
}
