package app.core

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.call.CallManager2
import app.call.IdleCall
import com.bratenor.messenger.MainActivity
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Call history: a call that ended is stored, listed under the chat list menu's Calls, and its row opens the chat with that peer. */
@RunWith(RobolectricTestRunner::class)
class CallHistoryScreenTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun anEndedCallIsListedUnderTheMenusCallsAndItsRowOpensThePeersChat() {
        val app = ApplicationProvider.getApplicationContext<NoraApp>()
        TestProcess.signUp("callee")
        // The peer rings and hangs up before the call is answered: the app's call path stores a missed call.
        val peer = "0x00000000000000000000000000000000004a11ce"
        runBlocking {
            CallManager2.handleSignal("call_invite", peer, "call-1", "VIDEO")
            CallManager2.handleSignal("call_hangup", peer, "call-1", "")
        }
        TestProcess.waitFor("the ended call to clear") { CallManager2.callStateFlow.value is IdleCall }
        // A user the start has asked for its permissions before (PermissionPromptsTest): no prompt over the chat list.
        app.getSharedPreferences("permission_prompts", Context.MODE_PRIVATE).edit()
            .putBoolean("asked_post_notifications", true).putBoolean("asked_battery_exemption", true).commit()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText(app.getString(R.string.app_name))
            compose.onNodeWithContentDescription(app.getString(R.string.settings)).performClick()
            compose.onNodeWithText(app.getString(R.string.call_history_title)).performClick()
            compose.waitForText("0x…4a11ce")
            compose.onNodeWithText("0x…4a11ce").performClick()
            // The peer's chat (titled with its address) and its input bar.
            compose.waitUntil(30_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
