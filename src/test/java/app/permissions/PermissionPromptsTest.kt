/*
 * Walks through the two permission prompts a signed-in user meets on launching MainActivity. The
 * first is the notification request, which the test denies through the activity's result callback.
 * The second is the battery-optimisation exemption. Afterwards the test checks, from Robolectric's
 * recorded activity starts, that the exemption settings screen was opened. It also checks, from
 * the permission_prompts preferences, that both prompts are marked as asked.
 */
package app.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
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
import com.bratenor.messenger.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A signed-in start asks for notifications, then for the battery exemption, each once. */
@RunWith(RobolectricTestRunner::class)
class PermissionPromptsTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    @Test fun notificationsThenBatteryExemptionAreAskedOnce() {
        TestProcess.signUp("asker")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForText(app.getString(R.string.perm_notifications_title))
            compose.onNodeWithText(app.getString(R.string.perm_allow)).performClick()
            scenario.onActivity { activity ->
                val request = shadowOf(activity).lastRequestedPermission
                assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
                // Passes the same request code and permissions back with a denial, as the system
                // would after the user refuses.
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            }
            // A denial leads to a further notice before the battery prompt, and its OK button
            // moves on.
            compose.waitForText(app.getString(R.string.perm_notifications_denied_title))
            compose.onNodeWithText(app.getString(R.string.common_ok)).performClick()
            compose.waitForText(app.getString(R.string.perm_battery_title))
            compose.onNodeWithText(app.getString(R.string.perm_allow)).performClick()
            // The battery prompt must close after Allow, so the test waits for its title to
            // disappear instead of sleeping.
            compose.waitUntil(5000) { compose.onAllNodesWithText(app.getString(R.string.perm_battery_title)).fetchSemanticsNodes().isEmpty() }
        }
        // Each nextStartedActivity call pops one recorded intent and returns null when none
        // remain, so the list holds the action of every activity started during the run.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.map { it.action }.toList()
        assertTrue(opened.toString(), Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS in opened)
        val prefs = app.getSharedPreferences("permission_prompts", Context.MODE_PRIVATE)
        // Both flags default to false when missing, so this passes only if each prompt wrote its
        // own flag.
        assertTrue(prefs.getBoolean("asked_post_notifications", false) && prefs.getBoolean("asked_battery_exemption", false))
    }
}
