package app.ai

import android.content.Context
import android.util.Log
import com.google.ai.edge.aicore.GenerativeModel
import com.google.ai.edge.aicore.generationConfig
import com.bratenor.messenger.data.entities.MessageEntity
import app.ai.Verdict2 as Verdict

/**
 * On-device AI text helpers: spam classification and translation through
 * Gemini Nano via AICore ([GenerativeModel]). When the model is unavailable
 * the helpers return null.
 */
object AiTextHelper {

    private const val SPAM_TAG = "SpamGuardAI"
    private const val TRANSLATE_TAG = "AICoreTranslator"

    /**
     * Build the translation prompt. It asks for the translation only, without
     * preamble, commentary or quotes.
     */
    internal fun buildTranslationPrompt(text: String, sourceLang: String, targetLang: String): String {
        // trimIndent runs after the text is appended, so the text's own lines count toward the
        // common indent and surrounding blank lines are dropped.
        return buildString {
            append("\n        Translate the text below from ")
            append(sourceLang)
            append(" to ")
            append(targetLang)
            append(".\n        Preserve formatting, line breaks, emoji and any user names / handles.\n        Output ONLY the translation. No preamble, no commentary, no quotes\n        around the result, no \"here is the translation\" framing.\n\n        Text:\n        ")
            append(text)
            append("\n    ")
        }.trimIndent()
    }

    /**
     * Parse the first non-blank line of the model's `<CATEGORY>|<reason>`
     * response into a [Verdict]. Returns null for blank input or an unknown
     * category.
     */
    internal fun parseVerdict(raw: String?): Verdict? {
        if (raw.isNullOrBlank()) return null
        // Only the first non-blank line is read; any later lines are ignored.
        val line = raw.lineSequence().map { it.trim() }.firstOrNull { it.isNotBlank() } ?: return null
        // With limit 2, a reason that contains '|' stays whole: "PHISHING|asks for PIN|now" gives
        // reason "asks for PIN|now".
        val parts = line.split('|', limit = 2)
        // The category is compared in upper case, so "safe" and "Safe" are accepted.
        val head = parts[0].uppercase().trim()
        val reason = parts.getOrNull(1)?.trim().orEmpty()
        // Any reason after SAFE is discarded.
        return when (head) {
            "SAFE" -> Verdict(VerdictKind.SAFE, "")
            "SUSPICIOUS" -> Verdict(VerdictKind.SUSPICIOUS, reason)
            "PHISHING" -> Verdict(VerdictKind.PHISHING, reason)
            else -> null
        }
    }

    /**
     * Strip a leading "Translation:"-style label and wrapping quotes so the
     * translation looks clean.
     */
    internal fun extractTranslation(raw: String?): String? {
        if (raw.isNullOrBlank()) return null
        var text = raw.trim()

        // Strip a leading "Translation:" / "Перевод:" / "翻译:" label.
        val labelPatterns = listOf(
            "Translation:", "Перевод:", "Übersetzung:", "Traducción:", "Traduction:",
            "翻译:", "翻訳:", "번역:"
        )
        // Only the first matching label is stripped.
        for (label in labelPatterns) {
            if (text.startsWith(label, ignoreCase = true)) {
                // removePrefix compares exactly, so only the label as listed or its lowercase form
                // is removed.
                text = text.removePrefix(label).removePrefix(label.lowercase()).trim()
                break
            }
        }
        // Drop wrapping quotes.
        val quoteChars = setOf('"', '\'', '«', '“', '”')
        // The two end characters need not match each other, so «text” is also unwrapped; length 2
        // or more keeps a lone quote character from being cut.
        if (text.length >= 2 && text.first() in quoteChars && text.last() in quoteChars) {
            text = text.substring(1, text.length - 1).trim()
        }
        // A reply that is empty after stripping, such as "\"\"", yields null.
        return text.ifBlank { null }
    }

    /**
     * Ask Gemini Nano for a [Verdict] on a message. Texts shorter than 12
     * characters are treated as safe. Returns null if the model is
     * unavailable, the call fails or the response can't be parsed.
     */
    suspend fun classifySpam(context: Context, text: String): Verdict? {
        // Texts under 12 UTF-16 characters are marked SAFE without loading the model.
        if (text.length < 12) return Verdict(VerdictKind.SAFE, "")
        val config = generationConfig { this.context = context }
        val client = try { GenerativeModel(config) } catch (t: Throwable) {
            Log.i(SPAM_TAG, "model unavailable: ${t.message}"); return null
        }
        return try {
            // Returning null from this inner catch still runs the outer finally, so the client is
            // closed.
            try {
                client.prepareInferenceEngine()
            } catch (t: Throwable) {
                Log.i(SPAM_TAG, "Gemini Nano unavailable: ${t.message}")
                return null
            }
            val prompt = """
                You are a strict spam / phishing classifier for an end-to-end-encrypted
                messenger. Given the user message below, output exactly ONE line:

                    SAFE
                    SUSPICIOUS|<short reason in user's language, ≤8 words>
                    PHISHING|<short reason in user's language, ≤8 words>

                Categories:
                  SAFE        — ordinary conversation, neutral business, casual chat.
                  SUSPICIOUS  — unsolicited offers, prize/lottery wins, urgency tricks
                                ("act in 24h", "click before"), crypto/giveaway shilling,
                                romance-scam openers, fake delivery notices.
                  PHISHING    — asks for password / 2FA / recovery seed / private key,
                                impersonates a service (bank, support, parcel), urges
                                clicking a sketchy link to log in.

                Output ONLY the one line. No commentary, no JSON, no markdown.

                Message:
                $text
                Verdict:
            """.trimIndent()
            val res = client.generateContent(prompt)
            parseVerdict(res.text)
        } catch (t: Throwable) {
            Log.w(SPAM_TAG, "classify failed: ${t.message}", t); null
        } finally {
            // Runs on every path once the client has been constructed.
            closeQuietly(client)
        }
    }

    /**
     * Batch-translate incoming messages. Returns an empty list for an empty
     * or outgoing batch, or when the batch translator returns nothing.
     */
    suspend fun translateIncoming(context: Context, messages: List<MessageEntity>): List<*> {
        if (messages.isEmpty()) return emptyList<Any>()
        // Only the first message's isOutgoing flag decides for the whole batch.
        if (messages.first().isOutgoing) return emptyList<Any>()
        return TranslateIncomingBatch.run(context, messages) ?: emptyList<Any>()
    }

    /**
     * Returns null for blank text, an unavailable model, a failed call, or a reply that is blank
     * after extractTranslation.
     */
    suspend fun translateText(context: Context, text: String, sourceLang: String, targetLang: String): String? {
        if (text.isBlank()) return null
        val config = generationConfig { this.context = context }
        val client = try { GenerativeModel(config) } catch (t: Throwable) {
            Log.i(TRANSLATE_TAG, "model unavailable: ${t.message}"); return null
        }
        return try {
            try {
                client.prepareInferenceEngine()
            } catch (t: Throwable) {
                Log.i(TRANSLATE_TAG, "Gemini Nano unavailable: ${t.message}")
                return null
            }
            val prompt = buildTranslationPrompt(text, sourceLang, targetLang)
            val res = client.generateContent(prompt)
            extractTranslation(res.text)
        } catch (t: Throwable) {
            Log.w(TRANSLATE_TAG, "translate failed: ${t.message}", t); null
        } finally {
            closeQuietly(client)
        }
    }

    /** Close the model via reflection, ignoring any failure. */
    private fun closeQuietly(client: Any) {
        try {
            // close is looked up at runtime; a missing method or an exception from it is ignored.
            val m = client.javaClass.getMethod("close")
            m.invoke(client)
        } catch (_: Throwable) {
        }
    }
}
