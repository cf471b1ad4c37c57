package app.core

import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.TestProcess.waitFor
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.WsState
import com.bratenor.messenger.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Chat folders from the chats route's chat list: a long press on a chat makes a folder holding it, or takes it out. */
@RunWith(RobolectricTestRunner::class)
class ChatFoldersTest {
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
    fun aFolderMadeFromAChatsLongPressHoldsItUntilTakenOut() {
        val me = TestProcess.signUp("folderer")
        compose.setContent { ScreenUtils.ChatListSection({ _, _ -> }, {}, {}, {}, {}, {}, {}, currentComposer, 0, 0) }
        compose.waitUntil(30_000) { app.wsManager.state.value == WsState.CONNECTED }
        runBlocking { app.chatRepository.deliverEnvelope(app.wsManager, me, "hello folders") }
        val preview = app.getString(R.string.chatlist_encrypted_preview)
        compose.waitUntil(30_000) { compose.onAllNodesWithText(preview).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(preview).performTouchInput { longClick() }
        compose.onNode(hasSetTextAction()).performTextInput("Work")
        compose.onNodeWithText("New folder").performClick()
        val dao = AppDatabase.getInstance(app).folderDao()
        waitFor("the new folder with the chat") {
            runBlocking { dao.getFolders() }.any { it.name == "Work" && runBlocking { dao.getFolderMembers(it.id) }.isNotEmpty() }
        }
        val folder = runBlocking { dao.getFolders() }.single { it.name == "Work" }
        assertEquals(listOf(me.lowercase()), runBlocking { dao.getFolderMembers(folder.id) }.map { it.lowercase() })
        // The chat's folders show it in Work; a tap takes it out.
        compose.onNodeWithText(preview).performTouchInput { longClick() }
        compose.waitForText("✓ Work")
        compose.onNodeWithText("✓ Work").performClick()
        waitFor("the chat out of the folder") { runBlocking { dao.getFolderMembers(folder.id) }.isEmpty() }
    }
}
