/*
 * Checks ChatSummarizer's recap prompt and its empty case. The prompt is expected to keep
 * non-blank turns labelled Me or Them by isOutgoing and to drop rf-typing-v1, blank and null
 * texts. Text that merely starts with RF- is kept, and the prompt ends with Recap:. An empty
 * message list gives null.
 */
package app.ai

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.bratenor.messenger.data.entities.MessageEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatSummarizerTest {
    private fun msg(text: String?, out: Boolean) = MessageEntity("id", "a", "b", "", "", "", 0L, plaintext = text, isOutgoing = out)

    @Test
    fun recapPromptHoldsOnlyTheRealTurnsWithTheirSpeakers() {
        val prompt = ChatSummarizer.buildRecapPrompt(listOf(msg("Hi", true), msg("rf-typing-v1", false), msg("  ", false),
            msg(null, false), msg("RF-not-a-payload", false), msg("Lunch?", false)))
        assertTrue(prompt.contains("Me: Hi\nThem: RF-not-a-payload\nThem: Lunch?\n"))
        assertFalse(prompt.contains("rf-typing"))
        assertTrue(prompt.trimEnd().endsWith("Recap:"))
    }

    @Test
    fun nothingToSummarizeGivesNoRecap() = runBlocking {
        assertNull(ChatSummarizer.summarize(ApplicationProvider.getApplicationContext<Application>(), emptyList()))
    }
}
