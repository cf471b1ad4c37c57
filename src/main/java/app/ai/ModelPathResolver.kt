package app.ai

import android.content.Context
import app.chat.BurnReaper
import java.io.File

/**
 * Resolves the Whisper model path: a user-supplied custom model
 * file if it exists and is non-empty, else the configured built-in
 * variant prepared via [WhisperModels.prepareVariant].
 */
class ModelPathResolver(private val context: Context) {

    /** Returns either the custom model path (if set and non-empty)
     *  or the path of the built-in variant model. */
    suspend fun resolve(): String {
        val customPath = BurnReaper.loadConfig(context).whisperCustomPath
        if (!customPath.isNullOrBlank()) {
            val f = File(customPath)
            // A missing or zero-length custom file falls through to the built-in variant.
            if (f.exists() && f.length() > 0) return customPath
        }
        val cfg = BurnReaper.loadConfig(context)
        // Variant names match case-insensitively. An unmatched or null variant falls back to TINY.
        val req = ModelRequest.ALL.firstOrNull {
            it.name.equals(cfg.whisperVariant, ignoreCase = true)
        } ?: ModelRequest.TINY
        return WhisperModels.prepareVariant(context, req)
    }
}
