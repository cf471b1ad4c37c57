package app.diagnostics

import android.content.Context
import androidx.compose.runtime.MutableState
import app.ai.ModelCatalog

internal class LoadSessionsTask(
    private val context: Context,
    private val sessionsState: MutableState<List<*>?>
) {
    // Falls back to the current state value when loading fails.
    suspend fun load(): List<*>? {
        // A failed load returns the previous list unchanged, which may be null.
        val fetched = runCatching { ModelCatalog.loadModels(context) }.getOrDefault(sessionsState.value)
        return fetched
    }
}
