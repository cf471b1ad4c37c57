/*
 * Fills a produceState target with the items from loadItems, computed on Dispatchers.Default, or
 * with null when skipLoad is set.
 */
package app.deadman

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListLoader(
    private val target: ProduceStateScope<List<*>?>,
    private val skipLoad: Boolean,
    private val context: Context,
    private val limit: Int,
) {
    suspend fun load() {
        target.value = if (skipLoad) null else withContext(Dispatchers.Default) {
            loadItems(context, limit)
        }
    }
}
