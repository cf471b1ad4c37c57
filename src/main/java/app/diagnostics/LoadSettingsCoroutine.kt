/*
 * Refreshes readiness for the provider chosen in the current `Settings`. `loadingState` is null
 * while the check runs, then true or false. For AICORE a connectivity probe runs on IO. For LITERT
 * the sessions are loaded on IO into `itemsState`, and readiness then depends on whether an active
 * model file resolves. Any other provider leaves `loadingState` null.
 */
package app.diagnostics

import app.ai.LlmModelManager
import app.chat.AiProvider
import app.chat.Settings
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
internal class LoadSettingsCoroutine(
    private val context: android.content.Context,
    private val loadingState: androidx.compose.runtime.MutableState<Boolean?>,
    private val uiStateSource: androidx.compose.runtime.MutableState<Settings>,
    private val itemsState: androidx.compose.runtime.MutableState<List<Any?>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Null marks the state as unknown until a branch sets a result.
        loadingState.value = null
        when (uiStateSource.value.provider) {
            AiProvider.AICORE -> {
                loadingState.value = withContext(Dispatchers.IO) { ConnectivityProbe(context).run() }
            }
            AiProvider.LITERT -> {
                // `LoadSessionsTask` gets `itemsState` itself, and its return value also replaces
                // that state's value.
                itemsState.value = withContext(Dispatchers.IO) { LoadSessionsTask(context, itemsState as MutableState<List<*>?>).load() } as List<Any?>
                // Ready only when an active model file can be resolved on the device.
                loadingState.value = LlmModelManager.resolveActiveModelFile(context) != null
            }
            else -> {}
        }
    }
}
