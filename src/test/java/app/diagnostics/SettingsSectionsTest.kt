package app.diagnostics

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.util3.SettingsScreen
import com.bratenor.messenger.TestProcess
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings hub's Data tab: the push channel picked in its sheet is stored. */
@RunWith(RobolectricTestRunner::class)
class SettingsSectionsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun pushChannelPickIsStored() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        compose.setContent { SettingsScreen(onBack = {}) }
        compose.onNodeWithText("Data usage").performClick()
        compose.onNodeWithText("Push notifications").performScrollTo().performClick()
        compose.onNodeWithText("In-app connection only").performClick()
        compose.waitForIdle()
        assertEquals("IN_APP_ONLY", app.getSharedPreferences("rf_push_user_prefs", Context.MODE_PRIVATE).getString("channel", null))
    }
}
