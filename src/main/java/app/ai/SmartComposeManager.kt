package app.ai

import android.content.Context
import android.util.Log
import com.google.ai.edge.aicore.GenerativeModel
import com.google.ai.edge.aicore.generationConfig
import com.bratenor.messenger.data.entities.MessageEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Smart Compose (Gmail-style inline suggestions). Predicts the
 * next chunk of text the user is likely to type, given (a) the last
 * few messages for context and (b) the partial draft in the
 * composer. Runs on-device via Gemini Nano.
 *
 * Call [compose] with the current draft and observe [suggestionFlow]
 * for the resulting suggestion.
 */
object SmartComposeManager {

    val suggestionState = MutableStateFlow<String>("")
    val suggestionFlow: StateFlow<String> = suggestionState

    @Volatile var enabled: Boolean = true
    /**
     * Latest draft passed to compose; checked after the model call so a result for an older draft
     * is dropped once the user has typed on.
     */
    @Volatile var lastDraft: String = ""

    suspend fun compose(
        context: Context,
        draft: String,
        recentContext: List<MessageEntity>,
    ) {
        if (!enabled) return
        lastDraft = draft
        // Drafts under 3 characters clear any shown suggestion instead of querying the model.
        if (draft.length < 3) {
            suggestionState.value = ""
            return
        }
        // Skip if the draft ends with a partial word — let the user
        // finish typing the word before we suggest the next chunk.
        if (draft.last().isLetterOrDigit()) {
            suggestionState.value = ""
            return
        }
        val config = generationConfig { this.context = context }
        val client = try {
            GenerativeModel(config)
        } catch (t: Throwable) {
            Log.i("SmartCompose", "model unavailable: ${t.message}")
            return
        }
        try {
            try {
                // A return here still runs the finally block, so the client is closed on every
                // path once created.
                client.prepareInferenceEngine()
            } catch (t: Throwable) {
                Log.i("SmartCompose", "Gemini Nano unavailable: ${t.message}")
                return
            }
            val prompt = buildPrompt(draft, recentContext)
            val raw = client.generateContent(prompt)
            val symbol = parseSuggestion(raw.text, draft)
            // Publish only if no newer compose call replaced lastDraft meanwhile.
            if (lastDraft == draft && !symbol.isNullOrBlank()) {
                suggestionState.value = symbol
            }
        } catch (t: Throwable) {
            Log.w("SmartCompose", "compose failed: ${t.message}")
        } finally {
            // The client is closed reflectively; failures are ignored.
            runCatching { client.javaClass.getMethod("close").invoke(client) }
        }
    }

    private fun buildPrompt(draft: String, context: List<MessageEntity>): String {
        // Only the last 8 messages are used. Messages with null or blank plaintext, or starting
        // with "rf-", are skipped. Each kept line ends with a newline.
        val history = context.takeLast(8).asSequence()
            .map { msg ->
                val raw = msg.plaintext ?: return@map null
                if (raw.startsWith("rf-") || raw.isBlank()) return@map null
                val tag = if (msg.isOutgoing) "Me" else "Them"
                "$tag: $raw"
            }
            .filterNotNull()
            .joinToString("") { "$it\n" }
        return """
            You are an inline autocomplete (Gmail Smart Compose style).
            Given the conversation context and the partial draft, predict
            the NEXT 1-6 words the user is most likely to type. Same
            language as the draft. No quotes, no commentary, no preamble —
            just the continuation. If you have no useful prediction, output
            an empty string.

            Conversation:
            $history
            Draft so far: $draft⇨
            Continuation:
        """.trimIndent()
    }

    internal fun parseSuggestion(raw: String?, draft: String): String? {
        if (raw.isNullOrBlank()) return null
        var s = raw.trim()
        // Strip the model's "Continuation:" prefix if it leaked.
        for (prefix in listOf("Continuation:", "Suggestion:", "Next:", "Reply:")) {
            if (s.startsWith(prefix, ignoreCase = true)) {
                s = s.substringAfter(prefix).trim()
                break
            }
        }
        if (s.isBlank()) return null
        // Strip the draft if the model echoed it back before the completion.
        if (s.startsWith(draft, ignoreCase = true)) {
            // Example: draft "see you " and output "See you tomorrow" give "tomorrow".
            s = s.substring(draft.length).trim()
        }
        // Cap to 6 words.
        val words = s.split("\\s+".toRegex())
        // Longer output keeps its first 6 words, rejoined with single spaces.
        if (words.size > 6) s = words.take(6).joinToString(" ")
        // Ensure leading space when the consumer concatenates onto
        // draft — but only if neither side has whitespace at the join.
        if (!draft.endsWith(' ') && !s.startsWith(' ')) s = " $s"
        // An output emptied by the stripping above ends up as a lone space, which is blank and so
        // yields null.
        return s.ifBlank { null }
    }
}
