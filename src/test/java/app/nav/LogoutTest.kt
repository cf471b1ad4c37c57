/*
 * Drives a full logout through MainActivity after a real sign-up, then checks what the logout
 * cleared and what it kept. Before launch the test records the stored server signature and sets
 * StartupState.startFailed. The assertions afterwards can then show that the signature survives
 * while the flag is reset. At the end it drains every service the application started and looks
 * for a stop request sent to ConnectionService.
 */
package app.nav

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.startup.StartupState
import app.wallet.Identity
import com.bratenor.messenger.MainActivity
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.service.ConnectionService
import com.bratenor.messenger.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Log out from the running app: chat list menu, settings hub, its log-out row and confirmation. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    @Test fun loggingOutClearsTheSessionStopsTheConnectionAndOpensOnboarding() {
        TestProcess.signUp("leaver")
        val sig = Identity.getPrefs(app).getString("server_sig", null)
        // Set to true here so the assertFalse at the end shows that logout reset the flag, not
        // that it was already false.
        StartupState.startFailed = true
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText(app.getString(R.string.app_name))
            // The first click hits the icon described by the settings string, which opens the chat
            // list menu. The second click hits the menu item with that same text, which opens the
            // settings hub.
            compose.onNodeWithContentDescription(app.getString(R.string.settings)).performClick()
            compose.onNodeWithText(app.getString(R.string.settings)).performClick()
            // The log-out row can sit below the visible part of the hub, so it is scrolled into
            // view before the click.
            compose.onNodeWithText(app.getString(R.string.logout)).performScrollTo().performClick()
            compose.onNodeWithText(app.getString(R.string.settings_logout_confirm)).assertExists()
            // Confirms the dialog whose message was just checked. Only this confirmation starts
            // the logout.
            compose.onNodeWithText("OK").performClick()
            compose.waitForText(app.getString(R.string.onboarding_tagline))
        }
        assertFalse(Identity.isLoggedIn(app))
        assertNull(Identity.getEthAddress(app))
        assertNull(Identity.getUsername(app))
        // The server signature stays for the next sign-in, as logout leaves it.
        assertNotNull(sig)
        assertEquals(sig, Identity.getPrefs(app).getString("server_sig", null))
        assertFalse(StartupState.startFailed)
        // Each nextStartedService call pops one recorded start intent and returns null once none
        // remain. generateSequence therefore collects every service start since launch, in order.
        val started = generateSequence { shadowOf(app).nextStartedService }.toList()
        assertTrue(started.any { it.component?.className == ConnectionService::class.java.name && it.action == "com.bratenor.messenger.connection.STOP" })
    }
}
