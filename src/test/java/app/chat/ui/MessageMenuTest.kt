package app.chat.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import app.core.AccountUtils
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.TestProcess.waitFor
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A message's long-press menu in the chat screen (app.chat4.MessageMenu): reply, forward and star. */
@RunWith(RobolectricTestRunner::class)
class MessageMenuTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    private fun messages(peer: String) = runBlocking { app.chatRepository.observeMessages(peer).first() }

    /** Sends [text] in the open chat, then opens its menu and picks [entry]. */
    private fun sendAndPick(text: String, entry: String) {
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onNodeWithContentDescription("Send").performClick()
        compose.waitForText(text)
        compose.onAllNodesWithText(text)[0].performTouchInput { longClick() }
        compose.onNodeWithText(entry).performClick()
    }

    @Test
    fun replyInTheMenuMakesTheNextMessageAReplyToIt() {
        val me = TestProcess.openOwnChat(compose, "replier")
        sendAndPick("a question", "Reply")
        compose.onNode(hasSetTextAction()).performTextInput("the answer")
        compose.onNodeWithContentDescription("Send").performClick()
        waitFor("the delivered reply") {
            val questions = messages(me).filter { it.plaintext == "a question" }.map { it.id }
            messages(me).any { it.plaintext == "the answer" && it.replyToId in questions && it.delivered }
        }
    }

    @Test
    fun forwardInTheMenuSendsTheMessageToTheChosenChat() {
        TestProcess.clearProfileCaches()
        val friend = TestProcess.signUp("fwdfriend")
        // The user is a second profile on this device.
        assertTrue(runBlocking { app.switchProfile(AccountUtils.createAccount(app, "forwarder")!!.id) })
        TestProcess.clearProfileCaches()
        val me = TestProcess.openOwnChat(compose, "forwarder")
        // A chat with the friend at the node makes the friend a forward candidate.
        runBlocking { app.chatRepository.deliverEnvelope(app.wsManager, friend, "hello friend") }
        waitFor("the chat at the node") { runBlocking { ApiClient.get(app).getChats() }.any { it.peerAddress.equals(friend, true) } }
        sendAndPick("pass this on", "Forward")
        compose.waitForText("fwdfriend", substring = true)
        compose.onNodeWithText("fwdfriend", substring = true).performClick()
        waitFor("the forwarded message") {
            messages(friend).any { it.plaintext?.startsWith("rf-fwd-v1:" + me) == true && it.plaintext!!.endsWith(":pass this on") }
        }
    }

    @Test
    fun starInTheMenuPutsTheMessageAmongTheStarred() {
        TestProcess.openOwnChat(compose, "starrer")
        sendAndPick("worth keeping", "Star")
        val dao = AppDatabase.getInstance(app).messageDao()
        waitFor("the starred message") { runBlocking { dao.starredMessages().first() }.any { it.plaintext == "worth keeping" } }
    }
}
