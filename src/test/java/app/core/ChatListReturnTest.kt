/*
 * Launches the app from a contact link, starts chats with two contacts through the contacts route,
 * and checks that the chat list shows each chat when the user comes back. It then stops the chain
 * node and checks that the list keeps its rows when its reload fails. The node handle is kept at
 * class level so the test can shut it down and start a new one. The helper's two Back presses lead
 * from the chat to the contacts and then to the chat list.
 */
package app.core

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bratenor.messenger.MainActivity
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.waitForText
import java.util.Collections
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubnode.StandInNode

/** The chat list in the running app loads its chats again each time the user comes back to it. */
@RunWith(RobolectricTestRunner::class)
class ChatListReturnTest {
    companion object {
        /**
         * Reassigned in the test's finally block, so it always refers to the running node.
         */
        lateinit var node: StandInNode

        @BeforeClass @JvmStatic fun node() {
            node = TestProcess.startChainNode()
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    @Before fun freshProcess() {
        TestProcess.clearProfileCaches()
        ApiClient.reset()
    }

    /**
     * Substring match, so a row counts even when the name is part of a longer line.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Opens [name]'s chat from the contacts route, sends [text] and goes back through the contacts to the chat list. */
    private fun startChat(scenario: ActivityScenario<MainActivity>, name: String, text: String) {
        compose.onNodeWithText(app.getString(R.string.contacts_title)).performClick()
        compose.waitForText(name, substring = true)
        compose.onNodeWithText(name, substring = true).performClick()
        // The chat screen is ready once its input bar, an editable node, exists.
        compose.waitUntil(30_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onNodeWithContentDescription("Send").performClick()
        compose.waitForText(text)
        // The two Back presses go from chat to contacts and from contacts to the list; waitForIdle
        // between them lets the first one land before the second.
        repeat(2) { scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }; compose.waitForIdle() }
        compose.waitForText(app.getString(R.string.app_name))
    }

    @Test
    fun chatsStartedHereAreListedOnReturnAndStayWhileTheNodeIsDown() {
        // bo's token opens a socket that acts as bo; cy gets no socket, so its message has no live
        // reader.
        val (bo, boToken) = TestProcess.signUpPeer("bo_online")
        val (cy, _) = TestProcess.signUpPeer("cy_offline")
        TestProcess.signUp("listreturner")
        // Synchronized because the socket's callback thread appends frames while the test thread
        // reads them.
        val boFrames = Collections.synchronizedList(mutableListOf<String>())
        val boSocket = TestProcess.peerSocket(boToken, boFrames)
        // The contact link adds bo; cy is added as the contacts screen's add dialog would.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://messenger.example/c/$bo")).setClass(app, MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(link).use { scenario ->
            compose.waitForText("added to contacts", substring = true)
            compose.onNodeWithText("Not now").performClick()
            runBlocking { app.chatRepository.addContact(cy) }
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForText(app.getString(R.string.app_name))
            // bo is a contact but no chat exists yet, so the list must not show it.
            assertFalse(shown("bo_online"))

            startChat(scenario, "bo_online", "hello bo, first message")
            // A "new_message" frame on bo's socket shows that the message reached the node and was
            // relayed.
            compose.waitUntil(10_000) { boFrames.any { "new_message" in it } }
            compose.waitUntil(10_000) { shown("bo_online") }
            startChat(scenario, "cy_offline", "hello cy, read me later")
            compose.waitUntil(10_000) { shown("cy_offline") }
            assertTrue(shown("bo_online"))

            // With the node gone, coming back to the list keeps its chats.
            node.shutdown()
            try {
                compose.onNodeWithText("bo_online", substring = true).performClick()
                // The contacts title marks the chat list, so its absence shows that the chat has
                // opened.
                compose.waitUntil(30_000) { !shown(app.getString(R.string.contacts_title)) }
                scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                compose.waitForText(app.getString(R.string.contacts_title))
                // The list's load fails against the stopped node; the list keeps what it showed.
                runCatching { compose.waitUntil(5_000) { false } }
                assertTrue(shown("bo_online") && shown("cy_offline"))
            } finally {
                // A rerun's app starts with a node again.
                node = TestProcess.startChainNode()
            }
        }
        // Close code 1000 is the normal WebSocket closure.
        boSocket.close(1000, null)
    }
}
