/*
 * Checks the message-request flow. After a fresh sign-up, a first message from an unknown address
 * shows in its chat with the request banner. Accept allows the address; delete records a dismissal
 * time and leaves the chat. openRequest shows the chat list first so that the request sets are
 * seeded, then handles the message and switches to the chat by flipping a state flag. The last
 * test checks that a group message is stored only when it comes from a member.
 */
package app.chat.ui

import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.chat.AntiSpam
import app.core.ScreenUtils
import app.stats.PeerChatScreen
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.TestProcess.waitFor
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.GroupEntity
import com.bratenor.messenger.data.entities.GroupMemberEntity
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.IncomingMessage
import com.bratenor.messenger.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A stranger's first message opens as a request: the chat's banner accepts it or deletes (dismisses) it. */
@RunWith(RobolectricTestRunner::class)
class MessageRequestTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()
    /**
     * An address that is never signed up, so it is a stranger to every new user.
     */
    private val stranger = "0x" + "5b".repeat(20)
    /**
     * Taken before the message is handled, so any dismissal recorded afterwards is at least this.
     */
    private val sentAt = System.currentTimeMillis()

    /** Shows the chat list (which seeds the request sets), gets the stranger's message, then opens its chat. */
    private fun openRequest(name: String) {
        TestProcess.signUp(name)
        // Flipping this state swaps the content between the list and the chat without setting
        // content again.
        val inChat = mutableStateOf(false)
        compose.setContent {
            if (inChat.value) PeerChatScreen(stranger, "stranger", { inChat.value = false }, {})
            else ScreenUtils.ChatListSection({ _, _ -> }, {}, {}, {}, {}, {}, {}, currentComposer, 0, 0)
        }
        // Seeding must finish before the stranger's message is handled.
        waitFor("the request sets seeded") { AntiSpam.isSeeded(app) }
        runBlocking { app.chatRepository.handleIncoming(IncomingMessage("req1", stranger, "", "", "", sentAt), """{"text":"hi, we have not met"}""") }
        // runOnIdle makes the switch on the UI thread once composition is idle.
        compose.runOnIdle { inChat.value = true }
        compose.waitForText("hi, we have not met")
        compose.waitForText(app.getString(R.string.antispam_request_banner))
    }

    @Test
    fun acceptedTheStrangerMayBeWrittenToAndTheBannerGoes() {
        openRequest("accepter")
        compose.onNodeWithText(app.getString(R.string.antispam_accept)).performClick()
        // Polls until the accepted address is stored as allowed.
        waitFor("the stranger accepted") { AntiSpam.isAllowedBlocking(app, stranger) }
        compose.waitUntil(30_000) { compose.onAllNodesWithText(app.getString(R.string.antispam_request_banner)).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun deletedTheRequestIsDismissedAndTheChatLeft() {
        openRequest("decliner")
        compose.onNodeWithText(app.getString(R.string.antispam_delete)).performClick()
        // Leaving the chat removes the message from the screen.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("hi, we have not met").fetchSemanticsNodes().isEmpty() }
        // The chat list hides a chat with nothing newer than its dismissal.
        assertTrue(AntiSpam.getDismissedAt(app, stranger) >= sentAt)
        // Deleting does not also allow the stranger.
        assertTrue(!AntiSpam.isAllowedBlocking(app, stranger))
    }

    @Test
    fun aGroupTakesMessagesFromItsMembersOnly() = runBlocking {
        val me = TestProcess.signUp("grouped")
        val member = "0x" + "6c".repeat(20)
        val group = "0x" + "ab12".repeat(10)
        val db = AppDatabase.getInstance(app)
        db.groupDao().insertGroup(GroupEntity(group, "Team", member, 1))
        // Only the user and the member are in the group's member list; the stranger is not.
        listOf(me, member).forEach { db.groupDao().insertMember(GroupMemberEntity(group, it, "member", 1)) }
        // Wraps the text in the JSON envelope that handleIncoming takes.
        suspend fun incoming(id: String, from: String, text: String) =
            app.chatRepository.handleIncoming(IncomingMessage(id, from, "", "", "", System.currentTimeMillis()), """{"text":"$text"}""")
        // Both messages use the same group wire form, so the sender alone decides which one is
        // stored.
        incoming("from-stranger", stranger, "rf-group-msg-v1:$group:let me in")
        incoming("from-member", member, "rf-group-msg-v1:$group:hello team")
        assertNull(db.messageDao().findMessageById("from-stranger"))
        assertNotNull(db.messageDao().findMessageById("from-member"))
    }
}
