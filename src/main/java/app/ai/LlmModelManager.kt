package app.ai

import android.content.Context
import android.graphics.Bitmap
import app.chat.BurnReaper
import com.google.mediapipe.tasks.genai.llminference.LlmInference
import com.bratenor.messenger.network.TransportSelector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Collections
import java.util.LinkedHashSet

object LlmModelManager {
    @JvmField val instance: LlmModelManager = this

    private val stateFlow = MutableStateFlow<Map<String, DownloadStatus>>(emptyMap())
    val downloadStates: StateFlow<Map<String, DownloadStatus>> = stateFlow
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val inFlight: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    // Cached engines and the model paths they were loaded from.
    @Volatile @JvmField var activeEngine: LlmInference? = null
    @Volatile @JvmField var activePath: String? = null
    @Volatile @JvmField var pendingEngine: LlmInference? = null
    @Volatile @JvmField var pendingPath: String? = null

    // Model file location: filesDir/litert/<modelId>.task
    @JvmStatic
    fun modelFile(context: Context, model: ModelInfo): File {
        val dir = File(context.filesDir, "litert").apply { mkdirs() }
        return File(dir, "${model.modelId}.task")
    }

    @JvmStatic
    fun isDownloaded(context: Context, model: ModelInfo): Boolean =
        modelFile(context, model).let { it.exists() && it.length() > 0L }

    fun updateState(modelId: String, status: DownloadStatus) {
        val current = stateFlow.value.toMutableMap()
        current[modelId] = status
        stateFlow.value = current
    }

    fun startDownload(context: Context, model: ModelInfo) {
        // add returns false when the id is already present, so a repeat call for a model that is
        // still downloading is ignored.
        val shouldStart = synchronized(inFlight) { inFlight.add(model.modelId) }
        if (!shouldStart) return
        scope.launch {
            try {
                downloadModel(context, model)
            } finally {
                // Cleared in finally so a failed or cancelled download can be started again.
                synchronized(inFlight) { inFlight.remove(model.modelId) }
            }
        }
    }

    // Resolves the on-disk model file: the configured custom path if set, otherwise the
    // selected model (BurnReaper activeModelId); null if none is set or downloaded.
    @JvmStatic
    fun resolveActiveModelFile(context: Context): File? {
        val path = BurnReaper.instance.loadConfig(context).litertCustomPath
        // A custom path takes precedence. If it is set but missing or empty, null is returned
        // without falling back to activeModelId.
        if (path.isNotBlank()) {
            val f = File(path)
            return if (f.exists() && f.length() > 0L) f else null
        }
        val modelId = BurnReaper.instance.loadConfig(context).litertModelId
        if (modelId.isBlank()) return null
        val model = ModelCatalog.findById(modelId) ?: return null
        val dest = modelFile(context, model)
        return if (dest.exists() && dest.length() > 0L) dest else null
    }

    // Downloads the LiteRT .task for `model` into filesDir/litert via a .part file.
    // Returns true on success or when already present.
    suspend fun downloadModel(context: Context, model: ModelInfo): Boolean {
        // Any existing non-empty file counts as downloaded, and its content is not checked.
        if (isDownloaded(context, model)) {
            updateState(model.modelId, Idle.INSTANCE)
            return true
        }
        // Checked before any file is touched. The reason is the fixed key
        // "unavailable_via_volunteer".
        if (TransportSelector.isVolunteer()) {
            updateState(model.modelId, Failed("unavailable_via_volunteer"))
            return false
        }
        val dest = modelFile(context, model)
        val part = File(dest.absolutePath + ".part")
        return try {
            withContext(Dispatchers.IO, ModelFileDownload(model, part, context, dest, null) as suspend CoroutineScope.() -> Boolean)
        } catch (e: Throwable) {
            // Catches every Throwable, including cancellation, then deletes the partial file and
            // publishes the message without rethrowing.
            runCatching { part.delete() }
            updateState(model.modelId, Failed(e.message ?: "download error"))
            false
        }
    }

    // Closes both cached engines and forgets the paths they were loaded from.
    fun releaseEngines() {
        // Each close has its own try, so a failing close of the active engine still lets the
        // pending one close and both paths be cleared.
        synchronized(this) {
            try { activeEngine?.close() } catch (_: Throwable) {}
            activeEngine = null
            activePath = null
            try { pendingEngine?.close() } catch (_: Throwable) {}
            pendingEngine = null
            pendingPath = null
        }
    }

    /** The active LiteRT model's reply to [prompt] (LlmTextGenerator), or null. */
    suspend fun ask(context: Context, prompt: String): String? =
        withContext(Dispatchers.IO, LlmTextGenerator(context, prompt, null) as suspend CoroutineScope.() -> String?)

    /** The multimodal LiteRT model's answer to [prompt] about [bitmap] (VisionResponder), or null. */
    suspend fun visionDescribe(context: Context, bitmap: Bitmap, prompt: String): String? =
        withContext(Dispatchers.IO, VisionResponder(context, prompt, bitmap, null) as suspend CoroutineScope.() -> String?)

}
