package app.nav

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bratenor.messenger.MainActivity
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Waits in src/test/pending-r2d until the nav graph (app.ui4.ScreenContentLambda case 3) and
 * MainActivity are in the build: a signed-in user starts on the chats route, sees a chat that came
 * in, and a tap on it opens that chat's route.
 */
@RunWith(RobolectricTestRunner::class)
class ChatsRouteStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    @Test
    fun aSignedInUserStartsOnTheChatListAndOpensAChat() {
        val me = TestProcess.signUp("startlist")
        runBlocking { app.chatRepository.deliverEnvelope(app.wsManager, me, "hello at start") }
        ActivityScenario.launch(MainActivity::class.java).use {
            val preview = app.getString(R.string.chatlist_encrypted_preview)
            compose.waitUntil(30_000) { compose.onAllNodesWithText(preview).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(app.getString(R.string.app_name)).assertExists()
            compose.onNodeWithText(preview).performClick()
            compose.waitUntil(30_000) { compose.onAllNodesWithText(preview).fetchSemanticsNodes().isEmpty() }
        }
    }
}
