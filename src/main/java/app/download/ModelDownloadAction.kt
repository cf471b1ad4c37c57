package app.download

import android.content.Context
import app.ai.ModelRequest
import app.ai.WhisperModels
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The Whisper card's download button ([kind] 13): fetches [model] into filesDir/whisper in the
 * background; WhisperModels publishes its progress and result per variant name.
 */
class ModelDownloadAction(
    private val kind: Int,
    private val context: Context,
    private val model: ModelRequest,
) : () -> Unit {
    override fun invoke() {
        val appContext = context.applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            runCatching { WhisperModels.prepareVariant(appContext, model) }
        }
    }
}
