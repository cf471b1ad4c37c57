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

suspend fun attachmentNameLoader(
    context: Context,
    uri: Uri,
    state: MutableState<Settings>
) {
    // The display name is fetched on the caller's context; only the content read runs on the IO
    // dispatcher.
    val display = ImportSupport.displayName(context, uri)
    val label = withContext(Dispatchers.IO) { loadContentName(context, uri, display) }
    // A null label leaves saved settings untouched; otherwise only whisperVariant changes, copied
    // onto the current settings.
    if (label != null) {
        saveAiSettings(context, state, state.value.copy(whisperVariant = label))
    }
}
