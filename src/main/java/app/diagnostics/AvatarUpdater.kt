/*
 * Looks up a display name for a picked URI, runs the import through UriNameLoader off the main
 * thread, and, when that yields a string, saves the settings with litertCustomPath replaced by it.
 */
package app.diagnostics

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.ai.ImportSupport
import app.chat.Settings
import app.chat.copy
import app.core.ChatUiKt.saveSettings as saveAiSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AvatarUpdater(
    private val context: Context,
    private val uri: Uri,
    private val stateHolder: MutableState<Settings>
) {
    suspend fun update() {
        val name = ImportSupport.displayName(context, uri)
        // update suspends here until the loader finishes on Dispatchers.IO.
        val loaded = withContext(Dispatchers.IO) {
            UriNameLoader(context, uri, name).load()
        }
        // A null result leaves the settings untouched.
        if (loaded != null) {
            saveAiSettings(context, stateHolder, stateHolder.value.copy(litertCustomPath = loaded))
        }
    }
}
