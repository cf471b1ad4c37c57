/*
 * Launches MainActivity after signing up and navigates from the chat list to the settings hub's
 * Privacy tab. There it sets a PIN in the app lock dialog and checks it with PinLock.verify. It
 * then turns on the fingerprint option, checks the stored preference, and runs
 * BiometricLockInitializer's effect directly to see that the lock screen would offer the
 * fingerprint. The unchecked cast of that initializer is why the class carries the Suppress
 * annotation.
 */
package app.diagnostics

import android.content.Context
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.core.PinLock
import app.deadman.BiometricLockInitializer
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import com.bratenor.messenger.MainActivity
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.waitForText
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The hub's app lock section in the running app: the PIN typed twice in its dialog, then the fingerprint unlock. */
@RunWith(RobolectricTestRunner::class)
@Suppress("UNCHECKED_CAST")
class AppLockSettingsTest {
    companion object {
        /**
         * Starts the test node once, before any test in the class runs.
         */
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    /**
     * The empty rule creates no activity of its own; it finds the content of the one
     * ActivityScenario launches.
     */
    @get:Rule val compose = createEmptyComposeRule()

    // The hub's Privacy tab, reached from the chat list; the lock screen reads the switch's flag (BiometricLockInitializer).
    @Test
    fun theHubSetsThePinInItsDialogAndTurnsOnTheFingerprintUnlock() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        TestProcess.signUp("locker")
        // Using `use` closes the launched activity when the block ends.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText(app.getString(R.string.app_name))
            // The icon found by its content description is pressed first, then the entry with the
            // same text.
            compose.onNodeWithContentDescription(app.getString(R.string.settings)).performClick()
            compose.onNodeWithText(app.getString(R.string.settings)).performClick()
            compose.onNodeWithText(app.getString(R.string.settings_privacy)).performClick()
            compose.onNodeWithText(app.getString(R.string.applock_setting_title)).performScrollTo().performClick()
            // Only the text fields inside the dialog are picked: the first takes the PIN and the
            // second its confirmation.
            val fields = compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))
            fields[0].performTextInput("2468")
            fields[1].performTextInput("2468")
            // Both entries match, so OK saves the PIN.
            compose.onNodeWithText("OK").performClick()
            assertTrue(PinLock.verify(app, "2468"))
            compose.onNodeWithText(app.getString(R.string.applock_biometric)).performScrollTo().performClick()
            // With false as the default, a missing preference reads as off.
            assertTrue(PinLock.getPrefs(app).getBoolean(PinLock.PREF_BIOMETRIC, false))
            val offered = mutableStateOf(false)
            // The initializer is cast to a suspend lambda with a CoroutineScope receiver and run
            // in runBlocking's scope, with the app, an empty callback, the offered state and null.
            runBlocking { (BiometricLockInitializer(app, {}, offered, null) as suspend CoroutineScope.() -> Unit).invoke(this) }
            // Shows that the initializer read the fingerprint flag and offered the fingerprint
            // unlock.
            assertTrue(offered.value)
        }
    }
}
