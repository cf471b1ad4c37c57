/*
 * Runs the chat list view model, the contact lookup job and the chat menu actions against a node
 * started once for the class, each test under a freshly signed-up user. Results are awaited by
 * polling the model's state or the database. View models built here have their scopes cancelled at
 * the end so that their jobs stop.
 */
package app.chat3

import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.TestProcess.waitFor
import androidx.test.core.app.ApplicationProvider
import app.chat.AntiSpam
import app.chat5.PeerMuteAction
import app.contacts.ContactLookupJob
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.network.WsState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat jobs (chat list: load, receive, search; add a contact by key) against the stand-in node. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    @Test
    fun aReceivedMessageBringsItsChatIntoTheListAndTheSearchFindsIt() {
        val me = TestProcess.signUp("listowner")
        val model = ChatListViewModel(app)
        // The relay must be connected before the note to self is delivered.
        waitFor("the relay connection") { app.wsManager.state.value == WsState.CONNECTED }
        // Waiting for initialLoadDone keeps the empty-list check from passing before anything has
        // loaded.
        waitFor("the first load") { model.state.value.initialLoadDone }
        assertTrue(model.state.value.chats.isEmpty())

        // A note to self goes out through the node and comes back in as a received message.
        runBlocking { app.chatRepository.deliverEnvelope(app.wsManager, me, "hello from the list") }
        waitFor("the chat in the list") {
            // Entries are cast to ChatListEntry, and addresses are compared ignoring case.
            model.state.value.chats.any { (it as ChatListEntry).peerAddress.equals(me, ignoreCase = true) }
        }

        model.setSearchQuery("from the")
        waitFor("the message hit") {
            model.state.value.messageHits.any { (it as MessageHit).snippet == "hello from the list" }
        }
        // A one-letter query leaves no message hits, clearing those found before.
        model.setSearchQuery("h")
        waitFor("a one-letter query to clear the hits") { model.state.value.messageHits.isEmpty() }
        model.viewModelScope.cancel()
    }

    @Test
    fun addingAContactByKeyChecksItWithTheNodeAndAnUnknownKeyIsNotFound() {
        val me = TestProcess.signUp("contactowner")
        val results = mutableListOf<Pair<String, Boolean>>()
        fun lookUp(key: String) = runBlocking {
            // The three strings are the success, not-found and failure texts; %s in the success
            // text takes the short form of the key.
            ContactLookupJob(app.chatRepository, key, { text, isError -> results += text to isError }, "added %s", "not found", "failed: %s")()
        }
        lookUp(me)
        // Short form: the first 6 characters, an ellipsis, then the last 4; isError is false.
        assertEquals("added ${me.take(6)}…${me.takeLast(4)}" to false, results[0])
        // The found key is also stored, lowercased, in the accepted set.
        assertTrue(me.lowercase() in AntiSpam.readStringSet(app, "accepted"))

        // A well-formed address the node does not know.
        lookUp("0x" + "5".repeat(40))
        assertEquals("not found" to true, results[1])
    }

    @Test
    fun archivePinAndMuteFromAChatsMenuAreStoredForThatChat() {
        TestProcess.signUp("menuowner")
        val model = ChatListViewModel(app)
        val peer = "0x" + "7".repeat(40)
        val entry = ChatListEntry(peer, "bob", null, 1L, 0, null, null, false, null, false, false)
        val dao = AppDatabase.getInstance(app).chatMetaDao()
        fun meta() = runBlocking { dao.findChatMeta(peer) }

        // Action 0 archives, 1 pins and 3 mutes, as the waits after each call show.
        PeerMuteAction(model, entry, {}, 0)()
        waitFor("archived") { meta()?.archivedAt != null }
        PeerMuteAction(model, entry, {}, 1)()
        waitFor("pinned") { meta()?.pinnedAt != null }
        PeerMuteAction(model, entry, {}, 3)()
        waitFor("muted") { meta()?.mutedUntil != null }
        // Archiving still holds after pin and mute, and mutedUntil lies 3_000_000 to 3_600_000 ms
        // ahead, that is 50 to 60 minutes.
        assertTrue(meta()!!.archivedAt != null && meta()!!.mutedUntil!! - System.currentTimeMillis() in 3_000_000..3_600_000)
        model.viewModelScope.cancel()
    }
}
