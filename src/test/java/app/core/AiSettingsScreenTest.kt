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
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The AI settings route: the text and image model choices are stored apart, and Back leaves. */
@RunWith(RobolectricTestRunner::class)
class AiSettingsScreenTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun choosingAProviderStoresItForItsSectionOnly() {
        val app = ApplicationProvider.getApplicationContext<NoraApp>()
        var back = false
        compose.setContent { ChatUiKt.throwIndexedBackHandler({ back = true }, currentComposer, 0) }
        // The first "Gemini" row is the text model's, the second the image model's.
        compose.onAllNodesWithText("Gemini")[0].performScrollTo().performClick()
        compose.waitForIdle()
        assertEquals(AiProvider.GEMINI, BurnReaper.loadConfig(app).provider)
        compose.onAllNodesWithText("OpenAI")[1].performScrollTo().performClick()
        compose.waitForIdle()
        val stored = BurnReaper.loadConfig(app)
        assertEquals(AiProvider.GEMINI, stored.provider)
        assertEquals(AiProvider.OPENAI, stored.imageProvider)
        compose.onNodeWithContentDescription("Back").performClick()
        assertTrue(back)
    }
}
