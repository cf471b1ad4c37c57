/*
 * Runs a ModelImporter block for the given URI and name on Dispatchers.IO and returns its nullable
 * string to the suspending caller.
 */
package app.diagnostics

import android.content.Context
import android.net.Uri
import app.ai.ModelImporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
internal class ContentNameLoader(
    private val context: Context,
    private val uri: Uri,
    private val name: String
) {
    /**
     * The cast passes the importer instance as the block, which is why the class suppresses
     * unchecked casts.
     */
    suspend fun load(): String? = withContext(
        Dispatchers.IO,
        ModelImporter(context, uri, name, null) as suspend CoroutineScope.() -> String?)
}
