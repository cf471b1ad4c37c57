package app.ai

import android.content.Context
import app.chat.VoiceMessage
import com.bratenor.messenger.data.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A voice bubble's Transcribe (VoiceMessageKt offers it only where the Whisper library loaded): the clip decoded to
 * 16 kHz samples ([AudioDecoder]), transcribed by [WhisperTranscriber] with the model [ModelPathResolver] gives, and
 * stored as the message's transcript, with a summary of a long one ([VoiceSummarizer]). An empty result stores nothing.
 */
@Suppress("UNCHECKED_CAST")
class VoiceTranscribeAction(
    private val context: Context,
    private val scope: CoroutineScope,
    private val messageId: String,
    private val voice: VoiceMessage,
) : () -> Unit {
    override fun invoke() {
        scope.launch(Dispatchers.IO) {
            val samples = (AudioDecoder(voice.audioBytes, null) as suspend CoroutineScope.() -> FloatArray).invoke(this)
            val model = ModelPathResolver(context).resolve()
            val text = (WhisperTranscriber(model, samples, null) as suspend CoroutineScope.() -> String).invoke(this)
            if (text.isBlank()) return@launch
            val messages = AppDatabase.getInstance(context).messageDao()
            messages.updateTranscript(messageId, text)
            VoiceSummarizer.summarize(context, text)?.let { messages.updateVoiceSummary(messageId, it) }
        }
    }
}
