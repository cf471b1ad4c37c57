/*
 * Drives the chat screen against a node started once for the class. Each test sends a message,
 * long-presses it, picks a menu entry, then polls the local store or the node until the effect
 * shows. Tests that need a peer sign that peer up first, then switch the app to a second profile
 * on the same device, clearing profile caches after each switch. The edit test switches back at
 * the end to check the peer's copy and that a forged edit is ignored.
 */
package app.chat.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.chat3.ChatViewModel2
import app.chat3.copy
import app.deadman2.CaseLambda
import app.stats.PeerChatScreen
import app.core.AccountUtils
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.TestProcess.waitFor
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.IncomingMessage
import com.bratenor.messenger.waitForText
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A message's long-press menu in the chat screen (app.chat4.MessageMenu): reply, forward, star and edit. */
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

    /** The REST client reads the session token through the app it was built with: each test's app builds its own. */
    @Before fun freshClient() = ApiClient.reset()

    /**
     * first() takes the flow's current list, giving a snapshot of the stored messages with that
     * peer.
     */
    private fun messages(peer: String) = runBlocking { app.chatRepository.observeMessages(peer).first() }

    /** Sends [text] in the open chat, then opens its menu and picks [entry]. */
    private fun sendAndPick(text: String, entry: String) {
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onNodeWithContentDescription("Send").performClick()
        compose.waitForText(text)
        // Long-pressing the first node that shows the text opens that message's menu.
        compose.onAllNodesWithText(text)[0].performTouchInput { longClick() }
        compose.onNodeWithText(entry).performClick()
    }

    @Test
    fun replyInTheMenuMakesTheNextMessageAReplyToIt() {
        // A chat with the user's own address, so what is sent also comes back in as received.
        val me = TestProcess.openOwnChat(compose, "replier")
        sendAndPick("a question", "Reply")
        compose.onNode(hasSetTextAction()).performTextInput("the answer")
        compose.onNodeWithContentDescription("Send").performClick()
        // The answer must be delivered, and its replyToId must be the id of one of the stored
        // questions.
        waitFor("the delivered reply") {
            val questions = messages(me).filter { it.plaintext == "a question" }.map { it.id }
            messages(me).any { it.plaintext == "the answer" && it.replyToId in questions && it.delivered }
        }
    }

    @Test
    fun forwardInTheMenuSendsTheMessageToTheChosenChat() {
        TestProcess.clearProfileCaches()
        // Signed up first, the friend is the device's first profile.
        val friend = TestProcess.signUp("fwdfriend")
        // The user is a second profile on this device.
        assertTrue(runBlocking { app.switchProfile(AccountUtils.createAccount(app, "forwarder")!!.id) })
        TestProcess.clearProfileCaches()
        val me = TestProcess.openOwnChat(compose, "forwarder")
        // A chat with the friend at the node makes the friend a forward candidate.
        runBlocking { app.chatRepository.deliverEnvelope(app.wsManager, friend, "hello friend") }
        // The peer address is compared ignoring case.
        waitFor("the chat at the node") { runBlocking { ApiClient.get(app).getChats() }.any { it.peerAddress.equals(friend, true) } }
        sendAndPick("pass this on", "Forward")
        // The forward picker lists the chats; the friend's entry contains the name.
        compose.waitForText("fwdfriend", substring = true)
        compose.onNodeWithText("fwdfriend", substring = true).performClick()
        waitFor("the forwarded message") {
            // A forward goes out as rf-fwd-v1: followed by the original sender's address, and it
            // ends with a colon and the text.
            messages(friend).any { it.plaintext?.startsWith("rf-fwd-v1:" + me) == true && it.plaintext!!.endsWith(":pass this on") }
        }
    }

    @Test
    fun starInTheMenuPutsTheMessageAmongTheStarred() {
        TestProcess.openOwnChat(compose, "starrer")
        sendAndPick("worth keeping", "Star")
        val dao = AppDatabase.getInstance(app).messageDao()
        // starredMessages is a flow; first() reads its current list on each poll.
        waitFor("the starred message") { runBlocking { dao.starredMessages().first() }.any { it.plaintext == "worth keeping" } }
    }

    @Test
    fun editInTheMenuChangesTheMessageHereAndInThePeersApp() {
        TestProcess.clearProfileCaches()
        val friend = TestProcess.signUp("lunchguest")
        // Kept so the test can switch back to the friend's profile at the end.
        val friendProfile = AccountUtils.activeProfileId(app)!!
        // The user is a second profile on this device; the friend's app is the first.
        assertTrue(runBlocking { app.switchProfile(AccountUtils.createAccount(app, "luncheditor")!!.id) })
        TestProcess.clearProfileCaches()
        val me = TestProcess.connect("luncheditor")
        // Opens the chat with the friend directly; both callbacks do nothing.
        compose.setContent { PeerChatScreen(friend, "lunchguest", {}, {}) }
        sendAndPick("Lunch at 12", "Edit")
        compose.waitForText("Editing message")
        // The message's id is what the edit's wire form names.
        val id = messages(friend).single { it.plaintext == "Lunch at 12" }.id
        // An edit that is empty after trimming is not sent (CaseLambda kind 18, as the input's send runs it).
        val blank = ChatViewModel2(app, friend, "lunchguest")
        // A separate view model in edit mode for that id, with whitespace-only input. Running kind
        // 18 on it must send nothing, and the single rf-edit- message checked below bears that
        // out.
        blank.chatState.update { it.copy(inputText = "   ", editingMsgId = id) }
        CaseLambda(blank, null, mutableStateOf(blank.chatState.value), null, 18)()
        // performTextReplacement clears whatever the input holds before it types.
        compose.onNode(hasSetTextAction()).performTextReplacement("Lunch at 1")
        compose.onNodeWithContentDescription("Send").performClick()
        // Waits until both the old text and the editing banner have gone.
        compose.waitUntil(30_000) {
            compose.onAllNodesWithText("Lunch at 12").fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodesWithText("Editing message").fetchSemanticsNodes().isEmpty()
        }
        compose.onNodeWithText("Lunch at 1").assertExists()
        // The edit keeps the message's id and sets editedAt.
        assertNotNull(messages(friend).single { it.id == id && it.plaintext == "Lunch at 1" }.editedAt)
        // Exactly one edit went out, as rf-edit-v1:<id>:<new text>; the blank edit added none.
        assertEquals(listOf("rf-edit-v1:$id:Lunch at 1"), messages(friend).mapNotNull { it.plaintext }.filter { it.startsWith("rf-edit-") })
        // Stops the extra view model's jobs.
        blank.viewModelScope.cancel()
        // The friend's app, online again, has the message once, edited.
        assertTrue(app.switchProfile(friendProfile))
        TestProcess.clearProfileCaches()
        // Reconnects so that the friend's app receives what was sent while it was away.
        app.wsManager.connect()
        // singleOrNull requires that the edit changed the one message in place rather than adding
        // a second.
        waitFor("the edited message at the friend's") { messages(me).singleOrNull()?.let { it.plaintext == "Lunch at 1" && it.editedAt != null } == true }
        // An edit from someone who did not write the message changes nothing.
        runBlocking {
            // The sender is not the message's writer, so this edit must leave it unchanged.
            app.chatRepository.handleIncoming(
                IncomingMessage("forged-edit", "0x00000000000000000000000000000000000000a2", "", "", "", System.currentTimeMillis()),
                """{"text":"rf-edit-v1:$id:Lunch at 3"}""",
            )
        }
        assertEquals("Lunch at 1", messages(me).single().plaintext)
    }
}
