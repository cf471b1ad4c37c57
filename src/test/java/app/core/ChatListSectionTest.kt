package app.core

import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.WsState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chats route's chat list (single pane): a received chat shows up, and a tap opens that chat. */
@RunWith(RobolectricTestRunner::class)
class ChatListSectionTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    @Test
    fun aReceivedChatIsListedAndATapOpensIt() {
        val me = TestProcess.signUp("listscreen")
        var opened: String? = null
        compose.setContent {
            ScreenUtils.ChatListSection({ address, _ -> opened = address }, {}, {}, {}, {}, {}, {}, currentComposer, 0, 0)
        }
        compose.waitUntil(30_000) { app.wsManager.state.value == WsState.CONNECTED }
        // A note to self goes out through the node and comes back in as a received message.
        runBlocking { app.chatRepository.deliverEnvelope(app.wsManager, me, "hello from the screen") }
        // The list shows no message content, only the fixed preview under the chat's name.
        val preview = app.getString(R.string.chatlist_encrypted_preview)
        compose.waitUntil(30_000) { compose.onAllNodesWithText(preview).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(preview).performClick()
        assertEquals(me.lowercase(), opened?.lowercase())
    }
}
