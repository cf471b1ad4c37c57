package app.diagnostics

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bratenor.messenger.data.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun nodeSetLoader(context: Context, nodes: MutableState<List<String>>) {
    val saved = withContext(Dispatchers.IO) { loadNodeSet(context) }
    // Assigned on the caller's context once the IO read returns.
    nodes.value = saved
}

/** The relay nodes this device knows of (not banned), the most recently reachable first. */
private suspend fun loadNodeSet(context: Context): List<String> =
    AppDatabase.getInstance(context).knownNodeDao().topNodes(Int.MAX_VALUE).map { it.url }
