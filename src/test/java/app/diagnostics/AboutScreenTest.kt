/*
 * Renders the about screens by calling AboutScreens.backTopBar directly with a back callback,
 * currentComposer and 0. The test then checks the build and link rows, copies the version to the
 * clipboard with a long press, opens the licences list and leaves through Back. A test node is
 * started once for the class.
 */
package app.diagnostics

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The about route's screen: build and link rows, the version copied, the licences list opened, back. */
@RunWith(RobolectricTestRunner::class)
class AboutScreenTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            // Starts the test node once, before any test in the class runs.
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun showsTheAboutRowsCopiesTheVersionOpensTheLicencesAndGoesBack() {
        val app = ApplicationProvider.getApplicationContext<NoraApp>()
        // Becomes true only when the screen invokes the back callback.
        var back = false
        compose.setContent { AboutScreens.backTopBar({ back = true }, currentComposer, 0) }
        compose.onNodeWithText("Nora").assertExists()
        compose.onNodeWithText("Build number").assertExists()
        compose.onNodeWithText("Privacy policy").assertExists()
        // A long press on the version row is what copies the version text.
        compose.onNodeWithText("1.5.66-full (99)").performTouchInput { longClick() }
        // The !! fails the test if nothing was put on the clipboard.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("1.5.66-full (99)", clip.getItemAt(0).text.toString())
        compose.onNodeWithText("Open-source licences").performScrollTo().performClick()
        // The licences list can be longer than the screen, so the test scrolls to the entry before
        // checking it.
        compose.onNodeWithText("Web3j").performScrollTo().assertExists()
        // The licences show under a bar of their own, which the about screen's bar overlaps: a touch on
        // Back reaches the about screen's, and leaves.
        compose.onAllNodesWithContentDescription("Back")[0].performClick()
        // Shows that the first Back found belongs to the about screen's bar.
        assertTrue(back)
    }
}
