/*
 * Drives the real MainActivity for a freshly signed-up user, against the node the test process
 * starts once per class. Each test reaches the settings hub through the chat list's settings icon
 * and then its entry. One test picks a large font and checks the value lands in shared
 * preferences. The other searches for the update row and triggers a check, which must be refused:
 * the test sees a warning logged under the AppUpdater tag and an idle update state.
 */
package app.settings

import android.content.Context
import android.util.Log
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.update.AppUpdater
import app.update.UpdateState
import com.bratenor.messenger.MainActivity
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.waitForText
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The settings hub as a signed-in user reaches it from the chat list: text size, and the update section. */
@RunWith(RobolectricTestRunner::class)
class SettingsHubTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    /**
     * An empty compose rule is used because ActivityScenario launches the activity, not the rule;
     * the rule only attaches to it.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    /**
     * Each test signs up under its own name before launching. The scenario is closed by use once
     * then() returns, so all assertions must run inside the block.
     */
    private fun openSettings(name: String, then: () -> Unit) {
        TestProcess.signUp(name)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText(app.getString(R.string.app_name))
            // The icon is found by its content description and the entry that follows by its text,
            // though both use the same settings string.
            compose.onNodeWithContentDescription(app.getString(R.string.settings)).performClick()
            compose.onNodeWithText(app.getString(R.string.settings)).performClick()
            then()
        }
    }

    @Test fun theTextSizePickIsSavedForTheNextStart() = openSettings("textsize") {
        compose.onNodeWithText(app.getString(R.string.settings_chats)).performClick()
        compose.onNodeWithText(app.getString(R.string.settings_font_size)).performScrollTo().performClick()
        compose.onNodeWithText(app.getString(R.string.settings_font_large)).performClick()
        compose.waitForIdle()
        // The choice is stored as the enum's name under font_scale in rf_font_prefs. waitForIdle
        // before the read lets the click's write settle.
        assertEquals("LARGE", app.getSharedPreferences("rf_font_prefs", Context.MODE_PRIVATE).getString("font_scale", null))
    }

    @Test fun theUpdateSearchItemLeadsToTheUpdateSectionWhoseCheckRefusesTheNodesManifest() = openSettings("updates") {
        compose.onNodeWithText(app.getString(R.string.settings_data_usage)).performClick()
        compose.onNode(hasSetTextAction()).performTextInput("update")
        compose.onNodeWithText(app.getString(R.string.settings_autoupdate)).performClick()
        // Logs are cleared just before the click, so only a warning from this check can end the
        // wait.
        ShadowLog.clear()
        compose.onNodeWithText(app.getString(R.string.settings_update_now)).performScrollTo().performClick()
        TestProcess.waitFor("the check to refuse the node's manifest") {
            ShadowLog.getLogsForTag("AppUpdater").any { it.type == Log.WARN }
        }
        // A refused manifest leaves the state Idle instead of offering an update, and the section
        // shows the idle text.
        assertEquals(UpdateState.Idle, AppUpdater.updateState.value)
        compose.onNodeWithText(app.getString(R.string.settings_update_idle)).assertExists()
    }
}
