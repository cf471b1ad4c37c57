/*
 * Drives the chat with Robolectric and a Compose rule against one node shared by the whole class,
 * and follows what happens to messages over time: a draft after sending, a peer's message with a
 * timer that the reaper alarm removes, a reconnect after the node drops the session, and a message
 * held for a peer who is offline. Each test signs up through TestProcess and connects the app's
 * wsManager, waiting until it reports CONNECTED. It then acts through the screen or a peer socket
 * and polls the repository with waitFor until the effect shows.
 */
package app.chat4

import android.app.AlarmManager
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.chat3.ChatListViewModel
import app.chat3.ChatViewModel2
import app.stats.PeerChatScreen
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.TestProcess.waitFor
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.MessageSentAck
import com.bratenor.messenger.network.WsState
import com.bratenor.messenger.push.BurnReaperReceiver
import com.bratenor.messenger.waitForText
import java.util.Collections
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubnode.StandInNode

/** The chat's message life over the node: drafts, self-destruct timers, the node's close, messages held for an offline peer. */
@RunWith(RobolectricTestRunner::class)
class ChatDeliveryJobsTest {
    /**
     * The node is created once in node() and kept in a lateinit field, so every test uses the same
     * node; reading it before node() has run throws UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var node: StandInNode

        @BeforeClass @JvmStatic fun node() {
            node = TestProcess.startChainNode()
        }
    }

    @get:Rule
    val compose = createComposeRule()

    /**
     * A getter rather than a stored value, so each read returns the application of the test that
     * is running now.
     */
    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    /** The REST client reads the session token through the app it was built with: each test's app builds its own. */
    @Before fun freshClient() = ApiClient.reset()

    /**
     * Takes only the first emission of the repository's flow, so each call returns a snapshot;
     * tests poll it inside waitFor instead of collecting the flow.
     */
    private fun messages(peer: String) = runBlocking { app.chatRepository.observeMessages(peer).first() }

    /** Signs the app's user up as [name], connects and shows the chat with [peer]; returns the user's address. */
    private fun openChatWith(peer: String, name: String): String {
        val me = TestProcess.signUp(name)
        app.wsManager.connect()
        // Blocks until the socket reports CONNECTED, and only then composes the screen, so the
        // test's first send is not made over a socket that is still opening.
        waitFor("the relay connection") { app.wsManager.state.value == WsState.CONNECTED }
        compose.setContent { PeerChatScreen(peer, "peer", {}, {}) }
        return me
    }

    private fun send(text: String) {
        // hasSetTextAction must match exactly one node, the input field, or onNode fails.
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onNodeWithContentDescription("Send").performClick()
    }

    @Test
    fun aSentTextIsNoLongerTheChatsDraftWhenItOpensAgain() {
        // openOwnChat opens the chat with the user's own address, so me is both the sender and the
        // peer, and messages(me) holds what was sent.
        val me = TestProcess.openOwnChat(compose, "drafter")
        send("sent, not a draft")
        waitFor("the sent message") { messages(me).any { it.plaintext == "sent, not a draft" } }
        // A fresh ChatViewModel2 for the same peer loads the stored draft again, so an empty
        // inputText shows that sending cleared it; nothing else cancels this model's scope, which
        // is why the test cancels it.
        val reopened = ChatViewModel2(app, me, "me")
        assertEquals("", reopened.chatState.value.inputText)
        reopened.viewModelScope.cancel()
    }

    @Test
    fun aPeersMessageWithATimerIsViewedInTheChatAndTheReaperRemovesItWhenDue() {
        val (peer, token) = TestProcess.signUpPeer("burnsender")
        val me = openChatWith(peer, "burnreader")
        // The chat list, behind the chat screen in the app, takes in the messages that arrive.
        val chatList = ChatListViewModel(app)
        // The peer seals the message, with its one-second timer, for the user's key and sends it through the node.
        val peerSocket = TestProcess.peerSocket(token, mutableListOf())
        // The payload's burn value is in seconds: 1 here, which becomes 1000 ms in the assertion
        // below.
        peerSocket.send(TestProcess.sealedMessage(me, "burn-1", """{"text":"read me fast","burn":1}"""))
        compose.waitForText("read me fast")
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // The reaper's alarm is the one whose PendingIntent targets BurnReaperReceiver;
        // singleOrNull gives null both when no such alarm is set and when there is more than one.
        fun reaperAlarm() = alarms.scheduledAlarms.singleOrNull { shadowOf(it.operation).savedIntent.component?.className == BurnReaperReceiver::class.java.name }
        waitFor("the reaper's alarm") { reaperAlarm() != null }
        val shown = messages(peer).single { it.plaintext == "read me fast" }
        // The timer runs from viewing, not from arrival: with viewedAt 5_000, burnTriggerAt must
        // be 5_000 + 1 × 1000 = 6_000, and the alarm must be set for that same time.
        assertEquals(shown.viewedAt!! + 1000, shown.burnTriggerAt)
        assertEquals(shown.burnTriggerAt, reaperAlarm()!!.triggerAtTime)
        // fireAlarm does not move the clock forward, so the test waits until real time has passed
        // the deadline, and the message is already due when the receiver runs.
        waitFor("the deadline") { System.currentTimeMillis() > shown.burnTriggerAt!! }
        alarms.fireAlarm(reaperAlarm()!!)
        waitFor("the removed message") { messages(peer).none { it.id == shown.id } }
        // The bubble must leave the screen as well, not only the database row.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("read me fast").fetchSemanticsNodes().isEmpty() }
        chatList.viewModelScope.cancel()
        // 1000 is the WebSocket close code for a normal closure.
        peerSocket.close(1000, null)
    }

    @Test
    fun theNodesOwnCloseIsAnsweredAndTheAppConnectsAgain() {
        val me = TestProcess.openOwnChat(compose, "reconnector")
        // The node closes the session on its own side; the two waits require the state to leave
        // CONNECTED and then return to it without the test calling connect().
        node.closeSessions(me)
        waitFor("the closed session") { app.wsManager.state.value != WsState.CONNECTED }
        waitFor("a new session") { app.wsManager.state.value == WsState.CONNECTED }
        send("after the node's restart")
        // The message counts only once it is delivered, which shows that it went out over the new
        // session.
        waitFor("the delivered message") { messages(me).any { it.plaintext == "after the node's restart" && it.delivered } }
    }

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun aMessageToAnOfflinePeerIsHeldOnceAcrossReconnectsAndTicksWhenThePeerComesOnline() {
        val (peer, token) = TestProcess.signUpPeer("offlinepeer")
        openChatWith(peer, "spooler")
        val acks = Collections.synchronizedList(mutableListOf<MessageSentAck>())
        // UNDISPATCHED starts collecting on this thread before launch returns, so the collector is
        // already subscribed when the first ack arrives; it lives in GlobalScope and is cancelled
        // at the end of the test.
        val collector = GlobalScope.launch(start = CoroutineStart.UNDISPATCHED) { app.wsManager.acks.collect { acks += it } }
        send("wait for me")
        waitFor("the node's ack") { acks.size == 1 }
        // The peer has no socket open yet, so the node acknowledges the message as held, not
        // delivered.
        assertFalse(acks[0].delivered)
        // A reconnect sends what is not delivered again; the node keeps it once.
        app.wsManager.disconnect()
        app.wsManager.connect()
        waitFor("the ack of the message sent again") { acks.size == 2 }
        // The resent message gets an ack equal to the first one.
        assertEquals(acks[0], acks[1])
        // Sending twice still leaves one copy at the node for the peer.
        assertEquals(1, runBlocking { ApiClient.get(app).getMessages(peer) }.size)
        // While the message is held, the chat shows a pending "…" mark on it.
        compose.waitForText("…", substring = true)

        val frames = Collections.synchronizedList(mutableListOf<String>())
        // Opening the peer's socket brings the peer online, and the node then hands over the held
        // message.
        val peerSocket = TestProcess.peerSocket(token, frames)
        waitFor("the delivered message") { messages(peer).single().delivered }
        compose.waitForText("✓", substring = true)
        // Exactly one new_message frame reaches the peer, although the app sent the message twice.
        assertEquals(1, frames.count { "new_message" in it })
        collector.cancel()
        peerSocket.close(1000, null)
    }
}
