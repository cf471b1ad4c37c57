/*
 * Runs PaidMessages.askUser on a background coroutine and renders PendingPromptScreen, which shows
 * the pending ask. The test then presses one of its buttons and returns the value the ask
 * completes with. Confirm must give true and clear the active session view; Reject must give
 * false.
 */
package app.core

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.chat.PaidMessages
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Paid messages: asking to pay a stranger shows the prompt, and its buttons answer the ask. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PendingPromptScreenTest {
    @get:Rule
    val compose = createComposeRule()

    private fun answerWith(button: String): Boolean {
        // askUser reads this context, so it must be set before the ask starts.
        PaidMessages.appContext = ApplicationProvider.getApplicationContext()
        // The ask suspends until a button answers it, so it runs on Dispatchers.Default while the
        // test drives the UI.
        val answer = CoroutineScope(Dispatchers.Default).async { PaidMessages.askUser("0xpeer", 250000L) }
        compose.setContent { PendingPromptScreen() }
        compose.waitUntil(5000) { compose.onAllNodesWithText(button).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(button).performClick()
        // waitForIdle lets the screen recompose after the answer, before the test checks what is
        // left on it.
        return runBlocking { answer.await() }.also { compose.waitForIdle() }
    }

    @Test
    fun confirmPaysAndClosesThePrompt() {
        assertEquals(true, answerWith("Confirm"))
        // Confirming clears the shared session view, and the prompt's Confirm button leaves the
        // screen.
        assertNull(PaidMessages.activeSessionView.value)
        assertEquals(0, compose.onAllNodesWithText("Confirm").fetchSemanticsNodes().size)
    }

    @Test
    fun rejectDeclines() {
        assertEquals(false, answerWith("Reject"))
    }
}
