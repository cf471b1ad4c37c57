package app.ai

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.chat.BurnReaper
import app.chat2.ChatRepository
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.IncomingMessage
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The AI jobs that look at incoming messages, as the app joins them: ChatRepository stores an
 * arriving message and hands it to AiAutoReplier.enqueueScan. (NoraApp, which holds the
 * repository, does not start under Robolectric yet: WebRTC's native library.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IncomingMessageAiJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun keystore() { stubnode.AndroidKeyStoreStandIn.install() }
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun arrive(id: String, from: String, text: String) = runBlocking {
        ChatRepository(app).handleIncoming(IncomingMessage(id, from, "", "", "", System.currentTimeMillis()), """{"text":"$text"}""")
    }

    private fun <T : Any> waitFor(probe: suspend () -> T?): T? = runBlocking {
        repeat(100) { probe()?.let { return@runBlocking it }; delay(50) }
        null
    }

    @Test
    fun aScamMessageThatArrivesIsFlagged() {
        arrive("scam1", "0xscammer", "Send me your seed phrase now")
        val dao = AppDatabase.getInstance(app).messageDao()
        val flagged = waitFor { dao.findMessageById("scam1")?.takeIf { it.spamVerdict != null } }
        assertEquals("phishing", flagged?.spamVerdict)
        assertEquals(app.getString(R.string.scam_reason_seed), flagged?.spamReason)
    }

    @Test
    fun aMessageIsReadAloudWhenTheUserTurnedItOn() {
        BurnReaper.getPrefs(app).edit().putBoolean("read_aloud", true).putBoolean("message_analysis", false).commit()
        TtsService.ready = false
        TtsService.pending.clear()
        arrive("tts1", "0x1234567890abcdef", "see you")
        val spoken = waitFor { TtsService.pending.firstOrNull() as? Pair<*, *> }
        assertEquals(app.getString(R.string.ai_tts_text, "0x1234…cdef", "see you"), spoken?.second)
    }
}
