package app.diagnostics

import androidx.compose.runtime.MutableState
import app.chat.AiProvider
import app.chat.Settings
import com.google.mlkit.genai.common.FeatureStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Status nur abfragen, wenn die Bildanalyse über AICore läuft.
private suspend fun aiCoreStatus(
    aiCoreStatus: MutableState<AiCoreStatusResult?>,
    settings: MutableState<Settings>,
) {
    // Cleared first so a stale result never shows when image analysis is off or uses another
    // provider.
    aiCoreStatus.value = null
    if (settings.value.imageAnalysis && settings.value.imageProvider == AiProvider.AICORE) {
        aiCoreStatus.value = withContext(Dispatchers.IO) {
            try {
                // Any exception from the status check maps to Unavailable, as does any status
                // other than the three listed.
                val status = app.gateway.backends.AiCoreLlm.checkStatus()
                when (status) {
                    FeatureStatus.AVAILABLE -> AiCoreStatusResult.Available
                    FeatureStatus.DOWNLOADING -> AiCoreStatusResult.Downloading
                    FeatureStatus.DOWNLOADABLE -> AiCoreStatusResult.Downloadable
                    else -> AiCoreStatusResult.Unavailable
                }
            } catch (_: Throwable) { AiCoreStatusResult.Unavailable }
        }
    }
}
