package app.core

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.call.CallDirection
import app.call.CallManager2
import app.call.CallMedia
import app.call.CallResult
import app.call.EndedCall
import app.call.persistEndedCall
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Call history: a call that ended is stored and listed, and its row opens the chat with that peer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallHistoryScreenTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun anEndedCallIsListedAndItsRowOpensThePeersChat() {
        CallManager2.appContext = ApplicationProvider.getApplicationContext()
        val peer = "0x00000000000000000000000000000000004a11ce"
        runBlocking { persistEndedCall(EndedCall("call-1", peer, "", CallMedia.VIDEO, CallDirection.INCOMING, CallResult.MISSED, 0L)) }
        var opened: String? = null
        compose.setContent { CallHistoryScreen(onBack = {}, onOpenChat = { opened = it }) }
        compose.waitUntil(5000) { compose.onAllNodesWithText("0x…4a11ce").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("0x…4a11ce").performClick()
        assertEquals(peer, opened)
    }
}
