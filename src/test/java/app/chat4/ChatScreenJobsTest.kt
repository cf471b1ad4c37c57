package app.chat4

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.hasSetTextAction
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.chat2.AuthManager
import app.stats.PeerChatScreen
import app.wallet.Identity
import app.wallet.Wallet
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.TestProcess.waitFor
import com.bratenor.messenger.network.WsState
import java.io.ByteArrayOutputStream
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

/** Jobs of the chat screen (nav route 18) run through its menu and attachment sheet, against the stand-in node. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    /** Signs up, connects and opens the chat with oneself; returns the own address. */
    private fun openOwnChat(name: String): String {
        val me = runBlocking {
            Wallet.prefsCache.clear()
            Identity.getPublicKeyB64(app)
            AuthManager(app).createWallet()
            assertTrue(AuthManager(app).register(name, null).isSuccess)
            Identity.getEthAddress(app)!!
        }
        app.wsManager.connect()
        waitFor("the relay connection") { app.wsManager.state.value == WsState.CONNECTED }
        compose.setContent { PeerChatScreen(me, "me", {}, {}) }
        return me
    }

    @Test
    fun exportAsTextSavesTheChatsMessagesInDownloads() {
        val me = openOwnChat("exporter")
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
        compose.waitForIdle()
        val insert = resolver.insertStatements.last().contentValues
        assertEquals("text/plain", insert.getAsString(MediaStore.Downloads.MIME_TYPE))
        assertTrue(insert.getAsString(MediaStore.Downloads.DISPLAY_NAME).matches(Regex("nora-me-\\d+\\.txt")))
        val text = saved.toString(Charsets.UTF_8)
        assertTrue(text, text.startsWith("NORA — chat export\nPeer: me\n") && text.contains(": hello export\n"))
    }

    @Test
    fun fileChosenInTheAttachSheetIsSentThroughTheNode() {
        val me = openOwnChat("attacher")
        val picked = Uri.parse("content://picked/notes.txt")
        shadowOf(compose.activity.contentResolver).registerInputStreamSupplier(picked) { "attached bytes".byteInputStream() }
        compose.onNodeWithContentDescription("Attach").performClick()
        compose.onNodeWithText("File").performClick()
        val activity = shadowOf(compose.activity)
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        // The picked file is read, uploaded to the node and its attachment message delivered.
        waitFor("the delivered attachment", 30_000) {
            runBlocking { app.chatRepository.observeMessages(me).first() }.any { it.plaintext?.startsWith("rf-attach") == true && it.delivered }
        }
    }
}
