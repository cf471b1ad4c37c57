package app.ai

import android.content.Context
import android.util.Log
import com.google.ai.edge.aicore.GenerativeModel
import com.google.ai.edge.aicore.generationConfig
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The on-device Gemini Nano model (AICore), opened on first use and kept for later prompts until
 * [release] (a profile switch). Calls answer null or false where AICore or the model is unavailable.
 */
object ModelRepository {
    private const val TAG = "ModelRepository"
    private val lock = Mutex()
    @Volatile private var model: GenerativeModel? = null

    /** The prepared model, or null when it cannot be opened or prepared here. */
    private suspend fun model(context: Context): GenerativeModel? = lock.withLock {
        model ?: try {
            val opened = GenerativeModel(generationConfig { this.context = context.applicationContext })
            try {
                opened.prepareInferenceEngine()
            } catch (t: Throwable) {
                runCatching { opened.close() }
                throw t
            }
            opened.also { model = it }
        } catch (t: Throwable) {
            Log.i(TAG, "Gemini Nano unavailable: ${t.message}")
            null
        }
    }

    /** Whether the on-device model can be prepared and asked on this device. */
    suspend fun checkAvailability(context: Context): Boolean = model(context) != null

    /** The AI settings' readiness of the on-device provider. */
    suspend fun describeReachability(context: Context): Boolean = checkAvailability(context)

    /** The model's trimmed answer to [prompt], or null when it is unavailable, fails or says nothing. */
    suspend fun generate(context: Context, prompt: String): String? {
        val m = model(context) ?: return null
        return try {
            m.generateContent(prompt).text?.trim()?.takeIf { it.isNotBlank() }
        } catch (t: Throwable) {
            Log.w(TAG, "generate failed: ${t.message}")
            null
        }
    }

    /** Closes the open model; the next call opens it again. */
    fun release() {
        val m = model
        model = null
        runCatching { m?.close() }
    }
}
