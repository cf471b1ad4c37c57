package app.util

import android.content.Context
import app.ai.FailedResult
import app.ai.OkResult
import app.ai.TranslationService

/**
 * Translates [text] into [targetLanguage] on the device (TranslationService: Gemini Nano, then
 * ML Kit). A failure carries the reason's name (UNDETERMINED, FAILED, UNSUPPORTED, NEEDS_WIFI).
 */
suspend fun translate(context: Context, text: String, targetLanguage: String): Result<String> =
    when (val result = TranslationService(context, text, targetLanguage).translate()) {
        is OkResult -> Result.success(result.result.text)
        is FailedResult -> Result.failure(IllegalStateException(result.reason.name))
        else -> Result.failure(IllegalStateException("unexpected translation result $result"))
    }
