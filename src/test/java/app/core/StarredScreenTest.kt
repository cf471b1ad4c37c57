/*
 * Seeds one message into the app database and stars it, then renders SearchScreen with stubbed
 * callbacks. The starred message must be listed there. Tapping it must pass its chat's address and
 * display name to onOpenChat. Without a contact name, that display name is the shortened address.
 */
package app.core

import android.app.Application
import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.MessageEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Starred messages: a starred message is listed under its chat's name, and tapping it opens that chat. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StarredScreenTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun aStarredMessageIsListedAndOpensItsChat() {
        stubnode.AndroidKeyStoreStandIn.install()
        val context = ApplicationProvider.getApplicationContext<Context>()
        // No contact has this address, so the chat's name is the shortened form "0x…0b0b01": "0x",
        // an ellipsis and the last six hex digits.
        val peer = "0x00000000000000000000000000000000000b0b01"
        val db = AppDatabase.getInstance(context)
        runBlocking {
            // Only the peer, the plaintext and the star matter here; the time is 1_700_000_000_000
            // ms since the epoch.
            db.messageDao().insertMessage(MessageEntity("m1", peer, "0xme", "", "", "", 1_700_000_000_000L, plaintext = "meet at noon"))
            db.messageDao().updateStarredAt("m1", System.currentTimeMillis())
        }
        var opened: Pair<String, String>? = null
        compose.setContent { SearchScreen(onBack = {}, onOpenChat = { address, name -> opened = address to name }) }
        // The list loads from the database asynchronously, so the test waits up to 5 s for the
        // message text.
        compose.waitUntil(5000) { compose.onAllNodesWithText("meet at noon").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("meet at noon").performClick()
        assertEquals(peer to "0x…0b0b01", opened)
    }
}
