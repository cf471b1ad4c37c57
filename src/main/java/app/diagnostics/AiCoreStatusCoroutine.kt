/*
 * Sets a Compose state to the on-device vision status, but only when image analysis is on and its
 * provider is AICORE. NodeSetLoader wraps the private suspend function as a suspend lambda over a
 * CoroutineScope. Each run clears the state first, then either fills it or leaves it null.
 */
package app.diagnostics

import androidx.compose.runtime.MutableState
import app.chat.AiProvider
import app.chat.Settings
import app.vision.VisionStatus as FeatureStatus
import app.vision.VisionStatus as AiCoreStatusResult
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Status nur abfragen, wenn die Bildanalyse über AICore läuft.
private suspend fun aiCoreStatus(
    aiCoreStatus: MutableState<AiCoreStatusResult?>,
    settings: MutableState<Settings>,
) {
    // Cleared first so no stale status survives; when the settings don't select AICORE image
    // analysis, it stays null.
    aiCoreStatus.value = null
    if (settings.value.imageAnalysis && settings.value.imageProvider == AiProvider.AICORE) {
        aiCoreStatus.value = withContext(Dispatchers.IO) {
            try {
                // Runs on Dispatchers.IO; any status other than AVAILABLE, DOWNLOADING or
                // DOWNLOADABLE, and any Throwable thrown, end as UNAVAILABLE.
                val status = app.ai.VisionAi.checkStatus()
                when (status) {
                    FeatureStatus.AVAILABLE -> AiCoreStatusResult.AVAILABLE
                    FeatureStatus.DOWNLOADING -> AiCoreStatusResult.DOWNLOADING
                    FeatureStatus.DOWNLOADABLE -> AiCoreStatusResult.DOWNLOADABLE
                    else -> AiCoreStatusResult.UNAVAILABLE
                }
            } catch (_: Throwable) { AiCoreStatusResult.UNAVAILABLE }
        }
    }
}

/** The AI settings' effect that refreshes the on-device vision status ([aiCoreStatus]); [completion] is unused. */
class NodeSetLoader(
    private val aiCoreStatus: MutableState<AiCoreStatusResult?>,
    private val settings: MutableState<Settings>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; every invoke reruns the whole check.
     */
    override suspend fun invoke(scope: CoroutineScope) = aiCoreStatus(aiCoreStatus, settings)
}
