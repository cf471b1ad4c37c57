package app.ai

import android.content.Context
import android.util.Log
import com.google.ai.edge.aicore.GenerativeModel as GenAiClient
import com.google.ai.edge.aicore.generationConfig
import app.chat.AiProvider
import app.chat.BurnReaper
import app.core.withContext
import com.bratenor.messenger.data.entities.MessageEntity
import kotlinx.coroutines.Dispatchers

/**
 * Rolling chat summary. Builds a 3-bullet recap prompt in the conversation's language from the
 * last 50 plaintext messages and routes it to the configured provider: cloud, LiteRT or on-device
 * Gemini Nano. Plaintexts starting with "rf-" are skipped, so the recap only covers real turns.
 */
object ChatSummarizer {
  @JvmStatic
  fun buildRecapPrompt(list: List<MessageEntity>): String {
    val sb = StringBuilder()
    list.forEach { m ->
      val pt = m.plaintext ?: return@forEach
      // The prefix check is case-sensitive, so "RF-" messages are still included.
      if (pt.startsWith("rf-", ignoreCase = false)) return@forEach
      if (pt.isBlank()) return@forEach
      val speaker = if (m.isOutgoing) "Me" else "Them"
      sb.append("$speaker: $pt").append('\n')
    }
    return """
            Read the conversation and write a 3-bullet recap. Use the
            language of the conversation. Each bullet ≤ 12 words. Output
            ONLY the bullets prefixed with "- ", no preamble.

            Conversation:
            $sb
            Recap:
        """.trimIndent()
  }

  /**
   * Summarises [list] on the configured provider: cloud, LiteRT or Gemini Nano. Returns null when
   * there are no messages or the provider gives no usable reply.
   */
  suspend fun summarize(context: Context, list: List<MessageEntity>): String? {
    // The cap applies before filtering, so skipped entries leave fewer than 50 lines. If every
    // entry is skipped, the prompt still goes out with an empty conversation.
    val recent = list.takeLast(50)
    if (recent.isEmpty()) {
      Log.i("ChatSummarizer", "summarize: no messages")
      return null
    }
    val sys = "You summarise a chat in a 3-bullet recap, in the conversation's language. " +
        "Each bullet <= 12 words, prefixed with '- '. Output only the bullets."
    val prompt = buildRecapPrompt(recent)
    val chosen = BurnReaper.instance.loadConfig(context).provider
    if (!chosen.isLocal) {
      val reply = AiSummaryClient.ask(context, sys, prompt)
      if (reply == null) Log.w("ChatSummarizer", "cloud summarize returned null (key/network?)")
      return reply?.let { cleanReply(it) }
    }
    if (chosen == AiProvider.LITERT) {
      val reply = withContext(Dispatchers.IO) { LlmModelManager.instance.ask(context, prompt) }
      if (reply == null) Log.w("ChatSummarizer", "litert summarize returned null (model not ready?)")
      return reply?.let { cleanReply(it) }
    }
    // From here on, the client is closed on every exit once construction has succeeded.
    val options = generationConfig { this.context = context }
    val client = runCatching { GenAiClient(options) }
      .getOrElse { Log.i("ChatSummarizer", "model construction failed: ${it.message}") ; return null }
    try {
      client.prepareInferenceEngine()
    } catch (t: Throwable) {
      Log.i("ChatSummarizer", "Gemini Nano unavailable: ${t.message}")
      closeQuietly(client)
      return null
    }
    val result = try {
      // A null reply text returns null, and the finally block still closes the client.
      cleanReply(client.generateContent(prompt).text ?: return null)
    } catch (t: Throwable) {
      Log.w("ChatSummarizer", "summarize failed: ${t.message}", t)
      null
    } finally {
      closeQuietly(client)
    }
    return result
  }

  /**
   * Blank replies become null, matching the "no usable reply" result.
   */
  private fun cleanReply(raw: String): String? = raw.trim().takeIf { it.isNotBlank() }

  /**
   * close is called reflectively. A client without a close method, or a close that throws, is
   * ignored.
   */
  private fun closeQuietly(client: Any) {
    runCatching { client.javaClass.getMethod("close").invoke(client) }
  }
}
