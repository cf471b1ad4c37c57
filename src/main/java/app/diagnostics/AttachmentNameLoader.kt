package app.diagnostics

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.ai.ImportSupport
import app.chat.Settings
import app.chat.copy
import app.core.ChatUiKt.saveSettings as saveAiSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun attachmentNameLoader(
    context: Context,
    uri: Uri,
    state: MutableState<Settings>
) {
    // The display name is fetched on the caller's context; only the content read runs on the IO
    // dispatcher.
    val display = ImportSupport.displayName(context, uri)
    val label = withContext(Dispatchers.IO) { ContentNameLoader(context, uri, display).load() }
    // A null label leaves saved settings untouched; otherwise only whisperCustomPath changes, copied
    // onto the current settings.
    if (label != null) {
        saveAiSettings(context, state, state.value.copy(whisperCustomPath = label))
    }
}

/**
 * A picked model file, imported in [scope] and saved as the custom model of its section: [kind] 1 the
 * text model, 0 the image model, 2 the Whisper model. No file picked, nothing changes.
 */
class UriSelectionHandler(
    private val scope: CoroutineScope,
    private val context: Context,
    private val state: MutableState<Settings>,
    private val kind: Int,
) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        if (uri == null) return
        scope.launch {
            when (kind) {
                1 -> AvatarUpdater(context, uri, state).update()
                2 -> attachmentNameLoader(context, uri, state)
                else -> {
                    val path = UriNameLoader(context, uri, ImportSupport.displayName(context, uri)).load()
                    if (path != null) saveAiSettings(context, state, state.value.copy(litertImageCustomPath = path))
                }
            }
        }
    }
}
