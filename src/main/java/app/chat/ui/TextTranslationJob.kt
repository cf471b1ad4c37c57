/*
 * Calls translate with the captured source text and the input state's current value, then
 * publishes the outcome through Compose states.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.util.translate
import kotlinx.coroutines.CoroutineScope

class TextTranslationJob(
    private val context: Context,
    private val sourceText: String,
    private val inputState: MutableState<String>,
    private val outputState: MutableState<String?>,
    private val statusState: MutableState<TranslationStatus>,
    private val errorState: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = translate(context, sourceText, inputState.value)
        // On success it stores the translated text and marks DONE. On failure it stores the
        // exception message, or "unknown" when there is none, and marks ERROR.
        result.onSuccess {
            outputState.value = it
            statusState.value = TranslationStatus.DONE
        }.onFailure {
            errorState.value = it.message ?: "unknown"
            statusState.value = TranslationStatus.ERROR
        }
    }
}
