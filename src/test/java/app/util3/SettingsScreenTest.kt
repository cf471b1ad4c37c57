/*
 * Renders SettingsScreen on its own, with callbacks that each append a tag to a list, then walks
 * it. The steps are the Chats tab's starred row, a search for "diagnos" that hides the tabs and
 * shows the Diagnostics row, and the Account tab's log out, which asks for confirmation. The list
 * must hold exactly starred, diagnostics and logout in that order. So any callback fired twice or
 * out of turn, including back, fails the test.
 */
package app.util3

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import com.bratenor.messenger.TestProcess
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings hub: its tabs open their sections' rows, search finds a row that opens its screen, log out asks first. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun tabsSearchAndLogOut() {
        val opened = mutableListOf<String>()
        compose.setContent {
            SettingsScreen(
                onBack = { opened += "back" }, onOpenDiagnostics = { opened += "diagnostics" },
                onOpenStarred = { opened += "starred" }, onConfirmAction = { opened += "logout" },
            )
        }
        compose.onNodeWithText("Chats").performClick()
        compose.onNodeWithText("Starred messages", substring = true).performScrollTo().performClick()
        compose.onNode(hasSetTextAction()).performTextInput("diagnos")
        // While search text is present the tab labels leave the tree; waiting for Chats to vanish
        // shows the filtered list has replaced them.
        compose.waitUntil(5000) { compose.onAllNodesWithText("Chats").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Diagnostics").performClick()
        compose.onNodeWithText("Account").performClick()
        compose.onNodeWithText("Log out").performScrollTo().performClick()
        // Log out shows a confirmation first, and onConfirmAction runs only after OK is tapped.
        compose.onNodeWithText("Log out of this account?").assertExists()
        compose.onNodeWithText("OK").performClick()
        assertEquals(listOf("starred", "diagnostics", "logout"), opened)
    }
}
