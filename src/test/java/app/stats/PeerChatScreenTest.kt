/*
 * Exercises the chat screen against a node started once for the class. Each test opens the chat
 * with the user's own address, so a message sent there comes back into the same conversation.
 * Outcomes are checked twice: first in the repository, by polling the first emission of
 * observeMessages with waitFor, then on screen by waiting for text. Reactions and polls travel as
 * plain-text messages with rf-react-v1 and rf-poll-v1 prefixes. An incoming reaction is fed
 * straight into handleIncoming as if it came from another address.
 */
package app.stats

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.network.IncomingMessage
import com.bratenor.messenger.TestProcess.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.bratenor.messenger.waitForText

/** The chat screen (nav route 18) over the app's own view model, against the stand-in node. */
@RunWith(RobolectricTestRunner::class)
class PeerChatScreenTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    /** Opens the chat with the user's own address as [name] and sends [text]; returns the address. */
    private fun openChatAndSend(name: String, text: String): String {
        // openOwnChat returns the signed-up user's own address, which is also the chat key the
        // tests pass to observeMessages.
        val me = TestProcess.openOwnChat(compose, name)
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onNodeWithContentDescription("Send").performClick()
        return me
    }

    @Test
    fun textTypedAndSentGoesOutThroughTheNodeAndShowsInTheChat() {
        val me = openChatAndSend("screenwriter", "hello from the chat screen")
        // The node acknowledges the message, and the line shows in the chat.
        waitFor("the acknowledged message") {
            // first() takes only the flow's current snapshot, so waitFor keeps re-reading it until
            // the node has acknowledged the message and delivered is set.
            runBlocking { app.chatRepository.observeMessages(me).first() }.any { it.plaintext == "hello from the chat screen" && it.delivered }
        }
        compose.waitForText("hello from the chat screen")
    }

    @Test
    fun aMessageSelectedAndDeletedForEveryoneLeavesTheChat() {
        val me = openChatAndSend("withdrawer", "sent by mistake")
        compose.waitForText("sent by mistake")
        // Index 0 is taken because the text may match more than one node; the long click opens the
        // message's menu.
        compose.onAllNodesWithText("sent by mistake")[0].performTouchInput { longClick() }
        compose.onNodeWithText("Select").performClick()
        compose.onNodeWithContentDescription("Delete for everyone").performClick()
        waitFor("the withdrawn message") {
            runBlocking { app.chatRepository.observeMessages(me).first() }.none { it.plaintext == "sent by mistake" }
        }
        // The screen can lag behind the repository, so the UI check waits up to 30 seconds for
        // every node with this text to go.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("sent by mistake").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aSelectedMessagePinnedShowsInThePinnedBar() {
        val me = openChatAndSend("pinner", "keep this on top")
        compose.waitForText("keep this on top")
        compose.onAllNodesWithText("keep this on top")[0].performTouchInput { longClick() }
        compose.onNodeWithText("Select").performClick()
        compose.onNodeWithContentDescription("Pin").performClick()
        // The pinned bar's text counts the pinned messages, here one of one.
        compose.waitForText("Pinned message 1 of 1: keep this on top")
    }

    @Test
    fun aMessageDoubleTappedGetsTheQuickReactionAndThePeerIsTold() {
        val me = openChatAndSend("reactor", "react to this")
        compose.waitForText("react to this")
        compose.onAllNodesWithText("react to this")[0].performTouchInput { doubleClick() }
        waitFor("the reaction sent") {
            // A reaction is itself a message of the form rf-react-v1:<message id>:<emoji>, so the
            // test looks for that shape, delivered, in the same chat.
            runBlocking { app.chatRepository.observeMessages(me).first() }.any { it.plaintext?.matches(Regex("rf-react-v1:.+:👍")) == true && it.delivered }
        }
        compose.waitForText("👍")
    }

    @Test
    fun aPeersReactionShowsOnTheMessageUntilTakenBack() {
        val me = openChatAndSend("reacted", "react to me")
        val peer = "0x00000000000000000000000000000000000000a1"
        var id = ""
        waitFor("the sent message") {
            // The sent line's id is needed to address the reaction. It stays empty, and the wait
            // goes on, until the message appears.
            id = runBlocking { app.chatRepository.observeMessages(me).first() }.firstOrNull { it.plaintext == "react to me" }?.id ?: ""
            id.isNotEmpty()
        }
        fun receive(text: String) = runBlocking {
            // The incoming id is "r" plus the text length, so the two reactions get different ids
            // because their texts differ by the emoji. The body is a JSON object with a text
            // field.
            app.chatRepository.handleIncoming(IncomingMessage("r" + text.length, peer, "", "", "", System.currentTimeMillis()), """{"text":"$text"}""")
        }
        receive("rf-react-v1:$id:🔥")
        compose.waitForText("🔥")
        // An empty emoji takes the reaction back.
        receive("rf-react-v1:$id:")
        // substring = true also catches the emoji inside any longer label.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("🔥", substring = true).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aPollMadeFromTheInputMenuGoesOutAndCountsAVote() {
        val me = TestProcess.openOwnChat(compose, "pollster")
        // The input bar's "+" menu: after the emoji button, the bar's second icon button without a description.
        val noDescription = SemanticsMatcher("no description") { SemanticsProperties.ContentDescription !in it.config }
        // The matcher picks buttons with no content description and takes the second one, which
        // the comment above names as the plus menu. Adding or reordering undescribed buttons in
        // the bar would change which one is hit.
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and noDescription)[1].performClick()
        compose.onNodeWithText("Poll").performClick()
        compose.onNodeWithText("Question").performTextInput("Lunch?")
        compose.onNodeWithText("Option 1").performTextInput("Pizza")
        compose.onNodeWithText("Option 2").performTextInput("Soup")
        compose.onNodeWithText("OK").performClick()
        waitFor("the poll sent") {
            runBlocking { app.chatRepository.observeMessages(me).first() }.any { it.plaintext?.startsWith("rf-poll-v1:") == true && it.delivered }
        }
        // Poll options show as "label · count". Tapping an option casts the user's vote, and the
        // count goes from 0 to 1.
        compose.waitForText("Pizza · 0")
        compose.onNodeWithText("Pizza · 0").performClick()
        compose.waitForText("Pizza · 1")
    }
}
