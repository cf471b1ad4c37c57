/*
 * Translates one text into a target language and returns either an OkResult wrapping a
 * TranslationResult or a FailedResult carrying a FailureReason. The single translate call first
 * identifies the source language with ML Kit, and returns the text unchanged when that language
 * already matches the target. Otherwise it tries AiTextHelper.translateText and falls back to an
 * ML Kit translator. The fallback refuses to begin a model download on a metered network, and
 * every ML Kit client it opens is closed before returning.
 */
package app.ai

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.TranslatorOptions

class TranslationService(
    private val context: Context,
    private val sourceText: String,
    private val targetLanguage: String
) {

    /**
     * Identify the language, then translate via Gemini Nano or, as a fallback, on-device MLKit.
     */
    suspend fun translate(): Any {
        if (sourceText.isBlank()) return FailedResult(FailureReason.UNDETERMINED)

        val identifier = LanguageIdentification.getClient()
        val sourceLang = try {
            // Tasks.await blocks the calling thread until identification finishes; a thrown error
            // becomes null, which maps to FAILED below, kept apart from the undetermined case.
            Tasks.await(identifier.identifyLanguage(sourceText))
        } catch (t: Throwable) {
            Log.w(TAG, "language id failed: ${t.message}"); null
        } finally {
            identifier.close()
        }

        if (sourceLang == null) {
            Log.i(TAG, "language identification failed")
            return FailedResult(FailureReason.FAILED)
        }

        // ML Kit language identification reports "und" when no language is identified with enough
        // confidence.
        if (sourceLang == "und") {
            Log.i(TAG, "language id returned undetermined")
            return FailedResult(FailureReason.UNDETERMINED)
        }
        // The comparison ignores case, so "EN" against "en" skips translation and returns the
        // original text.
        if (sourceLang.equals(targetLanguage, ignoreCase = true)) {
            return OkResult(
                TranslationResult(
                    sourceText,
                    sourceLang,
                    targetLanguage
                )
            )
        }

        // Try Gemini Nano first.
        val nanoTranslation = AiTextHelper.translateText(context, sourceText, sourceLang, targetLanguage)
        // A null here covers an unavailable model, a failed call or an empty cleaned response, and
        // all of them fall through to ML Kit.
        if (nanoTranslation != null) {
            return OkResult(
                TranslationResult(
                    nanoTranslation,
                    sourceLang,
                    targetLanguage
                )
            )
        }

        // Nano gave no translation. Fall back to on-device MLKit.
        val src = TranslateLanguage.fromLanguageTag(sourceLang)
            ?: return FailedResult(FailureReason.UNSUPPORTED)
        // fromLanguageTag gives null for tags ML Kit cannot translate; either side missing yields
        // UNSUPPORTED before any translator is created.
        val tgt = TranslateLanguage.fromLanguageTag(targetLanguage)
            ?: return FailedResult(FailureReason.UNSUPPORTED)

        // Check whether both MLKit models are already downloaded.
        val modelsReady = try {
            val mgr = RemoteModelManager.getInstance()
            // all stops at the first model not yet downloaded, and any exception counts as not
            // ready, which leads to the metered-network check.
            listOf(src, tgt).all { l ->
                Tasks.await(mgr.isModelDownloaded(TranslateRemoteModel.Builder(l).build()))
            }
        } catch (t: Throwable) { false }

        if (!modelsReady) {
            // A download is needed; refuse it on a metered network.
            val isMetered = try {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                cm.isActiveNetworkMetered
            } catch (_: Throwable) { false }
            // Checked only when a download is needed; an error reading connectivity is treated as
            // unmetered.
            if (isMetered) return FailedResult(FailureReason.NEEDS_WIFI)
        }

        val options = TranslatorOptions.Builder()
            .setSourceLanguage(src)
            .setTargetLanguage(tgt)
            .build()
        val translator = Translation.getClient(options)
        return try {
            // When both models are already present this step downloads nothing; otherwise the
            // download is restricted to Wi-Fi.
            Tasks.await(translator.downloadModelIfNeeded(DownloadConditions.Builder().requireWifi().build()))
            val out = Tasks.await(translator.translate(sourceText))!!
            OkResult(
                TranslationResult(
                    out,
                    sourceLang,
                    targetLanguage
                )
            )
        } catch (t: Throwable) {
            // Any failure in downloading or translating, including a null result hitting the !!
            // above, becomes FAILED, and finally still closes the translator.
            Log.w(TAG, "translate failed: ${t.message}", t)
            FailedResult(FailureReason.FAILED)
        } finally {
            translator.close()
        }
    }

    private companion object {
        const val TAG = "TranslationService"
    }
}
