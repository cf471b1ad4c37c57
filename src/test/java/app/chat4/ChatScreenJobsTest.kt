/*
 * Runs chat-screen jobs with Robolectric and an Android compose rule over a ComponentActivity,
 * against a node started once for the class: exporting text to Downloads, attaching a picked file,
 * a self-destruct timer, a scheduled message, and saving an attachment when writing fails. Most
 * tests open the user's own chat with TestProcess.openOwnChat, act through the top menu or the
 * input bar's menu, and then poll the repository or the scheduled-message DAO with waitFor. Writes
 * to Downloads are caught by registering output streams on the shadow content resolver for row ids
 * 1 to 10, because the id the insert receives is not known in advance.
 */
package app.chat4

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import android.os.Looper
import app.chat.AttachmentMessage
import app.chat2.ScheduledMessageManager
import app.core.saveAttachment
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.AttachmentApi
import com.google.android.gms.internal.aicore.AesGcmCipher
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.TestProcess.waitFor
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs of the chat screen (nav route 18) run through its menu and its input bar's menu, against the stand-in node. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenJobsTest {
    /**
     * The node is started once before the first test; the tests reach it only through the app and
     * TestProcess, so no handle is kept.
     */
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    /** Opens the input bar's "+" menu: after the emoji button, the bar's second icon button without a description. */
    private fun openInputMenu() {
        // Matches nodes whose semantics have no ContentDescription key at all, as opposed to one
        // that is present but empty.
        val noDescription = SemanticsMatcher("no description") { SemanticsProperties.ContentDescription !in it.config }
        // Index 1 is the second undescribed button in tree order; if another such button is placed
        // before it in the bar, this clicks the wrong one.
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and noDescription)[1].performClick()
    }

    @Test
    fun exportAsTextSavesTheChatsMessagesInDownloads() {
        val me = TestProcess.openOwnChat(compose, "exporter")
        compose.onNode(hasSetTextAction()).performTextInput("hello export")
        compose.onNodeWithContentDescription("Send").performClick()
        waitFor("the sent message") {
            runBlocking { app.chatRepository.observeMessages(me).first() }.any { it.plaintext == "hello export" }
        }
        val resolver = shadowOf(app.contentResolver)
        // The screen's resolver numbers the row it inserts; whichever of the first ids it takes writes here.
        val saved = ByteArrayOutputStream()
        (1L..10L).forEach { resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, it), saved) }
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText("Export as text").performClick()
        // Waits for the composition to settle before the test reads the insert and the written
        // bytes; last() picks the most recent insert.
        compose.waitForIdle()
        val insert = resolver.insertStatements.last().contentValues
        assertEquals("text/plain", insert.getAsString(MediaStore.Downloads.MIME_TYPE))
        // The file name is nora-, the peer's display name ("me" for the user's own chat), a
        // number, and .txt, for example nora-me-42.txt.
        assertTrue(insert.getAsString(MediaStore.Downloads.DISPLAY_NAME).matches(Regex("nora-me-\\d+\\.txt")))
        val text = saved.toString(Charsets.UTF_8)
        // The export starts with a title line and a Peer line, and writes each message on a line
        // that ends in ": " plus its text.
        assertTrue(text, text.startsWith("NORA — chat export\nPeer: me\n") && text.contains(": hello export\n"))
    }

    @Test
    fun fileChosenInTheAttachSheetIsSentThroughTheNode() {
        val me = TestProcess.openOwnChat(compose, "attacher")
        val picked = Uri.parse("content://picked/notes.txt")
        // The stream is registered on the activity's resolver, the one the screen reads the picked
        // file through, and each read gets a new stream.
        shadowOf(compose.activity.contentResolver).registerInputStreamSupplier(picked) { "attached bytes".byteInputStream() }
        openInputMenu()
        compose.onNodeWithText("File").performClick()
        val activity = shadowOf(compose.activity)
        // The File item launched a picker for its result; answering that intent with RESULT_OK and
        // the Uri acts as the user picking the file.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        // The picked file is read, uploaded to the node and its attachment message delivered.
        waitFor("the delivered attachment", 30_000) {
            // The stored plaintext of an attachment message starts with "rf-attach"; the 30-second
            // wait allows for the upload and then the delivery.
            runBlocking { app.chatRepository.observeMessages(me).first() }.any { it.plaintext?.startsWith("rf-attach") == true && it.delivered }
        }
    }

    @Test
    fun aSelfDestructTimerChosenInTheInputMenuGoesWithTheNextMessage() {
        val me = TestProcess.openOwnChat(compose, "burner")
        openInputMenu()
        compose.onNodeWithText("Self-destruct: off").performClick()
        // The option labelled "30 сек" must set burnAfterSec to 30 on the message that is sent
        // next.
        compose.onNodeWithText("30 сек").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("gone in half a minute")
        compose.onNodeWithContentDescription("Send").performClick()
        waitFor("the delivered message with its timer") {
            runBlocking { app.chatRepository.observeMessages(me).first() }
                .any { it.plaintext == "gone in half a minute" && it.burnAfterSec == 30 && it.delivered }
        }
    }

    @Test
    fun aMessageScheduledInTheInputMenuWaitsThenGoesOutThroughTheNode() {
        val me = TestProcess.openOwnChat(compose, "scheduler")
        openInputMenu()
        compose.onNodeWithText("Schedule message").performClick()
        compose.onNode(hasSetTextAction() and hasText("Message")).performTextInput("see you in an hour")
        compose.onNodeWithText("OK").performClick()
        val dao = AppDatabase.getInstance(app).scheduledMessageDao()
        // A limit of Long.MAX_VALUE makes getDueMessages return every scheduled row, whatever its
        // time, so it serves as a list of all held rows.
        waitFor("the scheduled message") { runBlocking { dao.getDueMessages(Long.MAX_VALUE) }.any { it.plaintext == "see you in an hour" } }
        val held = runBlocking { dao.getDueMessages(Long.MAX_VALUE) }.single { it.plaintext == "see you in an hour" }
        // The row must be about an hour ahead; checking at least 50 minutes leaves room for the
        // time the test takes.
        assertTrue(held.peerAddress == me && held.scheduledAt > System.currentTimeMillis() + 50 * 60_000L)
        // The hour passes: the row's time is moved back, and the due pass sends it.
        runBlocking {
            // The copy keeps the row's id and moves scheduledAt one millisecond into the past, so
            // the due pass that follows treats it as due.
            dao.insertScheduled(held.copy(scheduledAt = System.currentTimeMillis() - 1))
            ScheduledMessageManager.sendDueMessages(app)
        }
        waitFor("the delivered scheduled message") {
            runBlocking { app.chatRepository.observeMessages(me).first() }.any { it.plaintext == "see you in an hour" && it.delivered }
        }
        // Once sent, the row is gone from the schedule, so a later due pass cannot send it again.
        assertTrue(runBlocking { dao.getDueMessages(Long.MAX_VALUE) }.none { it.id == held.id })
    }

    @Test
    fun savingAnAttachmentWhenStorageIsFullShowsTheFailure() {
        TestProcess.signUp("saver")
        // The sealed blob is what gets uploaded; its keyB64 goes into the AttachmentMessage so the
        // save can open it.
        val sealed = AesGcmCipher.encrypt("saved bytes".toByteArray())
        val id = runBlocking { AttachmentApi.upload(app, sealed.blob) }.id
        val full = object : OutputStream() {
            // Every write throws, so the save fails on its first byte, as it would on a full disk.
            override fun write(b: Int) = throw IOException("No space left on device")
        }
        val resolver = shadowOf(app.contentResolver)
        (1L..10L).forEach { resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, it), full) }
        // Runs off the test thread, so the test can keep idling the main looper while the save
        // runs; runCatching records any exception instead of losing it inside async.
        val saving = CoroutineScope(Dispatchers.Default).async {
            runCatching { saveAttachment(app, AttachmentMessage(id, sealed.keyB64, "text/plain", "notes.txt", 11L, null)) }
        }
        // Idling the main looper on each poll runs the work posted to it, such as showing the
        // toast.
        waitFor("the save") { shadowOf(Looper.getMainLooper()).idle(); saving.isCompleted }
        // saveAttachment returns normally even though every write fails; the failure is reported
        // through the toast, not thrown.
        assertTrue(runBlocking { saving.await() }.isSuccess)
        assertEquals(app.getString(R.string.msg_save_failed), ShadowToast.getTextOfLatestToast())
    }
}
