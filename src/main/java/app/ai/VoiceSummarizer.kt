package app.ai

import android.content.Context
import android.util.Log
import com.google.ai.edge.aicore.GenerativeModel
import com.google.ai.edge.aicore.generationConfig

/**
 * Voice message auto-summary via Gemini Nano. Summarises a
 * transcribed voice note in 1-2 sentences on-device. Returns null
 * when the transcript is short or no shorter summary is produced.
 */
object VoiceSummarizer {

    suspend fun summarize(context: Context, transcript: String): String? {
        // Transcripts under 200 characters return null without creating a client.
        if (transcript.length < 200) return null // skip short clips
        val config = generationConfig { this.context = context }
        val client = try {
            GenerativeModel(config)
        } catch (t: Throwable) {
            Log.i("VoiceSummarizer", "model unavailable: ${t.message}")
            return null
        }
        // Stays null on any failure, so every error path returns null.
        var summary: String? = null
        try {
            try { client.prepareInferenceEngine() }
            catch (t: Throwable) {
                Log.i("VoiceSummarizer", "Gemini Nano unavailable: ${t.message}")
                // Returning inside the try still runs the finally block, which closes the client.
                return null
            }
            val prompt = """
                Summarise the voice-message transcript below in 1-2 sentences in the
                SAME language as the transcript. Capture the main point + any concrete
                action / ask if present. Drop filler ("um", "you know", "так"). No
                preamble, no "the speaker says", no labels — just the summary.

                Transcript:
                $transcript

                Summary:
            """.trimIndent()
            val result = client.generateContent(prompt)
            val raw = result.text?.trim()
            // An output the same length as the transcript or longer is discarded, as is a blank
            // one, leaving summary null.
            if (raw != null && raw.isNotBlank() && raw.length < transcript.length) summary = raw
        } catch (t: Throwable) {
            Log.w("VoiceSummarizer", "summarize failed: ${t.message}", t)
        } finally {
            // The client is closed reflectively; failures are ignored.
            runCatching { client.javaClass.getMethod("close").invoke(client) }
        }
        return summary
    }
}
