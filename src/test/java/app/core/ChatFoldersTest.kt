/*
 * Runs the whole app through MainActivity and creates chats by sending envelopes over the
 * connected socket. It then drives long presses and dialogs and checks both the screen and the
 * folder table from AppDatabase's folderDao. Each test waits for the socket to report CONNECTED
 * first, because deliverEnvelope sends through the node and the chat appears only when the message
 * comes back. The @Before step resets profile caches and ApiClient between tests.
 */
package app.core

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bratenor.messenger.MainActivity
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.TestProcess.waitFor
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.WsState
import com.bratenor.messenger.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Chat folders from the chats route's chat list (MainActivity): a long press on a chat makes a folder holding it, or
 * takes it out; the folders above the list show their chats, and a folder's long press renames or deletes it.
 */
@RunWith(RobolectricTestRunner::class)
class ChatFoldersTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    /**
     * The rule has no content of its own; it finds the nodes of the activity launched through
     * ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each use fetches the application context again.
     */
    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    /** Each test's app starts as a new process would: a profile switched in another test leaves no cached keys or client. */
    @Before fun freshProcess() {
        TestProcess.clearProfileCaches()
        ApiClient.reset()
    }

    @Test
    fun aFolderMadeFromAChatsLongPressHoldsItUntilTakenOut() {
        // The address of the signed-up user; a note to that address gives a chat with oneself.
        val me = TestProcess.signUp("folderer")
        ActivityScenario.launch(MainActivity::class.java).use {
            // waitUntil throws if the socket is not connected within 30 seconds, and that fails
            // the test.
            compose.waitUntil(30_000) { app.wsManager.state.value == WsState.CONNECTED }
            runBlocking { app.chatRepository.deliverEnvelope(app.wsManager, me, "hello folders") }
            // The list shows this fixed preview instead of message text, so the chat row is found
            // by it.
            val preview = app.getString(R.string.chatlist_encrypted_preview)
            compose.waitUntil(30_000) { compose.onAllNodesWithText(preview).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(preview).performTouchInput { longClick() }
            // onNode requires exactly one editable node, which is the folder-name field in the
            // dialog that the long press opened.
            compose.onNode(hasSetTextAction()).performTextInput("Work")
            compose.onNodeWithText("New folder").performClick()
            val dao = AppDatabase.getInstance(app).folderDao()
            waitFor("the new folder with the chat") {
                // Polls the database because the folder and its member are written asynchronously;
                // it needs a folder named Work with at least one member.
                runBlocking { dao.getFolders() }.any { it.name == "Work" && runBlocking { dao.getFolderMembers(it.id) }.isNotEmpty() }
            }
            // single throws on zero or two matches, so a duplicate "Work" folder would also fail
            // here.
            val folder = runBlocking { dao.getFolders() }.single { it.name == "Work" }
            // Both sides are lowercased, so the comparison ignores the case of hex letters in the
            // address.
            assertEquals(listOf(me.lowercase()), runBlocking { dao.getFolderMembers(folder.id) }.map { it.lowercase() })
            // The chat's folders show it in Work; a tap takes it out.
            compose.onNodeWithText(preview).performTouchInput { longClick() }
            // The check mark shows that the chat is already in that folder.
            compose.waitForText("✓ Work")
            compose.onNodeWithText("✓ Work").performClick()
            waitFor("the chat out of the folder") { runBlocking { dao.getFolderMembers(folder.id) }.isEmpty() }
        }
    }

    @Test
    fun aPickedFolderShowsItsChatsAndIsRenamedAndDeleted() {
        // Only the peer's address is used; the second value of the pair is ignored.
        val (pal, _) = TestProcess.signUpPeer("folderpal")
        val me = TestProcess.signUp("folderself")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(30_000) { app.wsManager.state.value == WsState.CONNECTED }
            runBlocking {
                app.chatRepository.deliverEnvelope(app.wsManager, pal, "to a friend")
                app.chatRepository.deliverEnvelope(app.wsManager, me, "to myself")
            }
            compose.waitForText("folderpal", substring = true)
            compose.waitForText("folderself", substring = true)
            // Returns true when any node contains the text, so negating it checks that a row is
            // absent.
            fun shown(chat: String) = compose.onAllNodesWithText(chat, substring = true).fetchSemanticsNodes().isNotEmpty()
            // A folder for each chat, from the chat's long press.
            for ((chat, folder) in listOf("folderpal" to "Arbeit", "folderself" to "Familie")) {
                compose.onNodeWithText(chat, substring = true).performTouchInput { longClick() }
                compose.onNode(hasSetTextAction()).performTextInput(folder)
                compose.onNodeWithText("New folder").performClick()
                // Waits for the new folder to appear before the next long press opens another
                // dialog.
                compose.waitForText(folder)
            }
            compose.onNodeWithText("Arbeit").performClick()
            // Picking Arbeit filters the list, so the chat that is only in Familie disappears.
            compose.waitUntil(30_000) { !shown("folderself") }
            assertEquals(true, shown("folderpal"))
            // A chat taken out of the picked folder leaves the list.
            compose.onNodeWithText("folderpal", substring = true).performTouchInput { longClick() }
            // Removing folderpal from the picked Arbeit folder drops it from the filtered list.
            compose.onNodeWithText("✓ Arbeit").performClick()
            compose.waitUntil(30_000) { !shown("folderpal") }
            compose.onNodeWithText("All chats").performClick()
            compose.waitUntil(30_000) { shown("folderself") && shown("folderpal") }
            // A long press on the folder renames it.
            compose.onNodeWithText("Arbeit").performTouchInput { longClick() }
            // Replaces the name already in the field instead of appending to it.
            compose.onNode(hasSetTextAction()).performTextReplacement("Büro")
            compose.onNodeWithText("Rename folder").performClick()
            compose.waitForText("Büro")
            assertEquals(false, shown("Arbeit"))
            // Deleting the picked folder brings every chat back.
            compose.onNodeWithText("Familie").performClick()
            // Familie holds only folderself, so picking it hides folderpal.
            compose.waitUntil(30_000) { !shown("folderpal") }
            compose.onNodeWithText("Familie").performTouchInput { longClick() }
            compose.onNodeWithText("Delete folder").performClick()
            compose.waitUntil(30_000) { shown("folderpal") && shown("folderself") && !shown("Familie") }
            // Arbeit was renamed to Büro and Familie was deleted, so exactly one folder row
            // remains.
            assertEquals(listOf("Büro"), runBlocking { AppDatabase.getInstance(app).folderDao().getFolders() }.map { it.name })
        }
    }
}
