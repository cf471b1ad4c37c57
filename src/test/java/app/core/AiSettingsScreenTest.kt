/*
 * Tests the AI settings screen both alone and inside the whole app, then reads the saved choices
 * back with BurnReaper.loadConfig to check what each click stored. The composable is rendered
 * directly for the section and key tests, while the hub test launches MainActivity after a sign-up
 * and walks the settings menus to reach it. A node started once for the class serves the key
 * test's request.
 */
package app.core

import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.chat.AiProvider
import app.chat.BurnReaper
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.bratenor.messenger.MainActivity
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.waitForText
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The AI settings route: the text and image model choices are stored apart, and Back leaves. */
@RunWith(RobolectricTestRunner::class)
class AiSettingsScreenTest {
    companion object {
        /**
         * Runs once before any test in the class, so the key test's request has a node to answer
         * it.
         */
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    /**
     * This rule renders content set by the tests, and it also finds the nodes of the MainActivity
     * that the hub test launches.
     */
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun choosingAProviderStoresItForItsSectionOnly() {
        val app = ApplicationProvider.getApplicationContext<NoraApp>()
        // The screen's back callback sets this, so the last assertion shows that the Back button
        // reached the callback.
        var back = false
        compose.setContent { ChatUiKt.throwIndexedBackHandler({ back = true }, currentComposer, 0) }
        // The first "Gemini" row is the text model's, the second the image model's.
        compose.onAllNodesWithText("Gemini")[0].performScrollTo().performClick()
        // Lets the click's write settle before the stored config is read.
        compose.waitForIdle()
        assertEquals(AiProvider.GEMINI, BurnReaper.loadConfig(app).provider)
        // Index 1 picks the image section's row; index 0 would change the text provider and make
        // the next check fail.
        compose.onAllNodesWithText("OpenAI")[1].performScrollTo().performClick()
        compose.waitForIdle()
        val stored = BurnReaper.loadConfig(app)
        // The text provider is still GEMINI after the image choice, which shows that the two
        // sections are stored apart.
        assertEquals(AiProvider.GEMINI, stored.provider)
        assertEquals(AiProvider.OPENAI, stored.imageProvider)
        compose.onNodeWithContentDescription("Back").performClick()
        assertTrue(back)
    }

    // From the app's start: the hub's Chats tab opens the AI screen, whose Assistant card turns read aloud and auto-reply on.
    @Test
    fun theHubsAiRowOpensTheScreenWhereReadAloudAndAutoReplyTurnOn() {
        val app = ApplicationProvider.getApplicationContext<NoraApp>()
        TestProcess.signUp("aiuser")
        ActivityScenario.launch(MainActivity::class.java).use {
            // Waits for the start screen to draw before clicking.
            compose.waitForText(app.getString(R.string.app_name))
            // The path runs from the settings icon to the Settings entry, then the Chats section,
            // then the AI row.
            compose.onNodeWithContentDescription(app.getString(R.string.settings)).performClick()
            compose.onNodeWithText(app.getString(R.string.settings)).performClick()
            compose.onNodeWithText(app.getString(R.string.settings_chats)).performClick()
            compose.onNodeWithText(app.getString(R.string.ai_settings_row_title)).performScrollTo().performClick()
            // Each click toggles its switch, so asserting true afterwards assumes that both start
            // off.
            compose.onNodeWithText(app.getString(R.string.ai_read_aloud_title)).performScrollTo().performClick()
            compose.onNodeWithText(app.getString(R.string.ai_autoreply_title)).performScrollTo().performClick()
            compose.waitForIdle()
            val stored = BurnReaper.loadConfig(app)
            assertTrue(stored.readAloud)
            assertTrue(stored.autoReplyGreetings)
        }
    }

    // With nora.node set the Gemini client asks the stand-in node, which answers in Gemini's form.
    @Test
    fun theKeyTestAsksTheCloudModelThroughTheNode() {
        compose.setContent { ChatUiKt.throwIndexedBackHandler({}, currentComposer, 0) }
        compose.onAllNodesWithText("Gemini")[0].performScrollTo().performClick()
        // Both matchers are needed: the key field is the editable node whose text includes the
        // label, not some other node with the same words.
        compose.onNode(hasSetTextAction() and hasText("Gemini API key")).performScrollTo().performTextInput("test-key")
        // onLast picks the last "Save" on screen, since more than one node can carry that text.
        compose.onAllNodesWithText("Save").onLast().performScrollTo().performClick()
        compose.onNodeWithText("Test").performScrollTo().performClick()
        // Polls until the node's reply turns into the pass message.
        compose.waitForText("Test passed")
    }
}
