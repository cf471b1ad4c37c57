/*
 * Feeds messages through NoraApp's chatRepository.handleIncoming, with the node started once for
 * the class. A scam text should get a phishing verdict with the seed reason. With read-aloud on,
 * text with a shortened sender should be queued in TtsService. A greeting from a stored user
 * should get an outgoing time-of-day reply. The jobs finish asynchronously, so each test polls
 * with waitFor. Only the helper under test is turned on in BurnReaper's prefs, and those prefs are
 * cleared afterwards.
 */
package app.ai

import com.bratenor.messenger.TestProcess
import androidx.test.core.app.ApplicationProvider
import app.chat.BurnReaper
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.data.entities.UserEntity
import com.bratenor.messenger.network.IncomingMessage
import java.security.KeyPairGenerator
import java.security.spec.ECGenParameterSpec
import java.util.Base64
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The AI jobs that look at incoming messages, from the app's start: NoraApp's ChatRepository
 * stores an arriving message and hands it to AiAutoReplier.enqueueScan.
 */
@RunWith(RobolectricTestRunner::class)
class IncomingMessageAiJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    private val app: NoraApp = ApplicationProvider.getApplicationContext()

    /** BurnReaper caches its preferences across tests: the next test starts from the defaults. */
    @After
    fun defaults() { BurnReaper.getPrefs(app).edit().clear().commit() }

    /** Turns on only the given AI helpers (the settings' keys), the others off. */
    private fun turnOn(vararg keys: String) {
        val edit = BurnReaper.getPrefs(app).edit()
        // Writes all three keys each time, so a helper left on by an earlier call is turned off.
        listOf("message_analysis", "read_aloud", "auto_reply_greetings").forEach { edit.putBoolean(it, it in keys) }
        edit.commit()
    }

    private fun arrive(id: String, from: String, text: String) = runBlocking {
        // The text is inlined into the JSON body without escaping, so test texts must not contain
        // quotes or backslashes.
        app.chatRepository.handleIncoming(IncomingMessage(id, from, "", "", "", System.currentTimeMillis()), """{"text":"$text"}""")
    }

    private fun <T : Any> waitFor(probe: suspend () -> T?): T? = runBlocking {
        // Tries up to 100 times, 50 ms apart, about five seconds in all, and returns the first
        // non-null result; null means time ran out.
        repeat(100) { probe()?.let { return@runBlocking it }; delay(50) }
        null
    }

    @Test
    fun aScamMessageThatArrivesIsFlagged() {
        turnOn("message_analysis")
        arrive("scam1", "0xscammer", "Send me your seed phrase now")
        val dao = AppDatabase.getInstance(app).messageDao()
        // Waits for the verdict itself rather than the row, which can exist before the scan writes
        // to it.
        val flagged = waitFor { dao.findMessageById("scam1")?.takeIf { it.spamVerdict != null } }
        assertEquals("phishing", flagged?.spamVerdict)
        assertEquals(app.getString(R.string.scam_reason_seed), flagged?.spamReason)
    }

    @Test
    fun aMessageIsReadAloudWhenTheUserTurnedItOn() {
        turnOn("read_aloud")
        TtsService.ready = false
        TtsService.pending.clear()
        arrive("tts1", "0x1234567890abcdef", "see you")
        val spoken = waitFor { TtsService.pending.firstOrNull() as? Pair<*, *> }
        assertEquals(app.getString(R.string.ai_tts_text, "0x1234…cdef", "see you"), spoken?.second)
    }

    @Test
    fun aGreetingIsAnsweredWhenAutoReplyIsOn() {
        turnOn("auto_reply_greetings")
        // Stores 0xfriend as a user whose key is the base64 X.509 encoding of a fresh P-256 public
        // key, so the greeting comes from a known user.
        val key = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair().public
        val db = AppDatabase.getInstance(app)
        runBlocking { db.userDao().insertUser(UserEntity("0xfriend", null, Base64.getEncoder().encodeToString(key.encoded), "", "", "")) }
        arrive("hi1", "0xfriend", "Hello! are you there?")
        // The reply is the first outgoing message addressed to 0xfriend; polling covers both the
        // scan and the send.
        val reply = waitFor { db.messageDao().getAllMessagesList().firstOrNull { it.isOutgoing && it.recipientId == "0xfriend" } }
        val timeOfDayReplies = listOf(R.string.ai_autoreply_morning, R.string.ai_autoreply_day,
            R.string.ai_autoreply_evening, R.string.ai_autoreply_default).map(app::getString)
        // Any of the four strings passes, because the local hour at run time picks one; the
        // plaintext is used as the failure message.
        assertTrue(reply?.plaintext, reply?.plaintext in timeOfDayReplies)
    }
}
