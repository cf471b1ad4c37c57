/*
 * Exercises AiAutoReplier and IncomingMessageSafetyScan on a bare Application, with an in-memory
 * Room database installed as AppDatabase.instance for each test. Settings vary only the analysis,
 * read-aloud and greeting flags. The time-of-day reply is checked by shifting the default time
 * zone so the local hour lands in each bucket; the zone is restored after every test. Other cases
 * cover greeting-only replies, parsing a SAFE verdict and read-aloud text queued in TtsService.
 */
package app.ai

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.chat.AiProvider
import app.chat.AttachmentMessage
import app.chat.Settings
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.foss.R
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AiAutoReplierTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val zone = TimeZone.getDefault()
    private lateinit var db: AppDatabase

    @Before
    fun openDb() {
        // Main-thread queries let the runBlocking tests call the DAO directly.
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        // Code that reaches the database through AppDatabase gets this in-memory one.
        AppDatabase.instance = db
    }

    @After
    fun close() {
        // Restores the zone that atLocalHour changed, so later tests see the real one.
        TimeZone.setDefault(zone)
        AppDatabase.instance = null
        db.close()
    }

    private fun settings(analysis: Boolean = false, readAloud: Boolean = false, greetings: Boolean = false) =
        Settings(false, analysis, readAloud, greetings, false, AiProvider.AICORE, AiProvider.AICORE, false, "",
            false, false, "", "", "", "", "tiny", "")

    /** Moves the default time zone so that the local hour now is [hour]. */
    private fun atLocalHour(hour: Int) {
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        // Examples: wanted 8 at UTC 3 gives 5, so GMT+5. Wanted 20 at UTC 3 gives 17, which
        // exceeds 12 and becomes -7, so GMT-7, and 3 - 7 = -4 is 20 modulo 24. Offsets therefore
        // stay in -11..12.
        var offset = Math.floorMod(hour - utcHour, 24)
        if (offset > 12) offset -= 24
        // Negative offsets already carry their minus sign, so only non-negative ones get a plus.
        TimeZone.setDefault(TimeZone.getTimeZone(if (offset >= 0) "GMT+$offset" else "GMT$offset"))
    }

    @Test
    fun withoutAModelAnswerTheReplyIsTheStaticOneForTheTimeOfDay() = runBlocking {
        // Hours 8, 14, 20 and 2 pick the morning, day, evening and default strings.
        val expected = mapOf(8 to R.string.ai_autoreply_morning, 14 to R.string.ai_autoreply_day,
            20 to R.string.ai_autoreply_evening, 2 to R.string.ai_autoreply_default)
        for ((hour, res) in expected) {
            atLocalHour(hour)
            assertEquals(context.getString(res), AiAutoReplier.generateReply(context, settings(), "hi!", ""))
        }
    }

    @Test
    fun onlyAGreetingNearTheStartIsAnswered() = runBlocking {
        // Stores m1 from 0xpeer first, because both scans refer to that message by id.
        db.messageDao().insertMessage(MessageEntity("m1", "0xpeer", "0xme", "", "", "", 1L, plaintext = "x"))
        val sent = mutableListOf<Pair<String, String>>()
        // Records each reply's recipient and text so the test can count what was sent.
        val reply: (String, String) -> Unit = { to, text -> sent += to to text }
        IncomingMessageSafetyScan(context, "0xpeer", settings(greetings = true), null, "Hello! are you there?", reply, "m1")
        assertEquals("0xpeer", sent.single().first)
        IncomingMessageSafetyScan(context, "0xpeer", settings(greetings = true), null, "Please call back tomorrow at noon, and hello", reply, "m1")
        // The second text contains hello, but not at its start, so no reply is added.
        assertEquals(1, sent.size)
    }

    @Test
    fun aSafeVerdictWhoseReasonNamesPhishingIsSafe() {
        assertEquals("safe" to "no phishing signs", AiAutoReplier.parseVerdict("SAFE: no phishing signs"))
    }

    @Test
    fun readAloudNamesTheSenderAndPrefersImagesOverText() = runBlocking {
        // With ready false, the test reads what would be spoken from pending; clearing drops
        // entries left by other tests.
        TtsService.ready = false
        TtsService.pending.clear()
        val photo = AttachmentMessage("a1", "key", "image/jpeg", "p.jpg", 10L, null)
        IncomingMessageSafetyScan(context, "0x1234567890abcdef", settings(readAloud = true), listOf(photo), "look", null, "m2")
        IncomingMessageSafetyScan(context, "0x1234567890abcdef", settings(readAloud = true), null, "see you", null, "m3")
        val spoken = TtsService.pending.map { (it as kotlin.Pair<*, *>).second }
        // The sender is shown as its first six and last four characters around an ellipsis. The
        // photo message speaks the image string instead of its text, look.
        assertEquals(listOf(context.getString(R.string.ai_tts_image, "0x1234…cdef"), context.getString(R.string.ai_tts_text, "0x1234…cdef", "see you")), spoken)
    }
}
