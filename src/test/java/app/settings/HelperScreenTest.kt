/*
 * Renders helperScreen on its own and checks its switch against HelperUsage and against the
 * service starts and stops that Robolectric records. A second test checks the message shown when
 * an invite is asked for while helping is off.
 */
package app.settings

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import com.bratenor.messenger.waitForText
import androidx.test.core.app.ApplicationProvider
import app.volunteer.HelperUsage
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.service.HelperService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The helper route: its switch makes this device a volunteer relay (the helper service runs) and stops it again. */
@RunWith(RobolectricTestRunner::class)
class HelperScreenTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun theSwitchStartsAndStopsTheHelperService() {
        val app = ApplicationProvider.getApplicationContext<NoraApp>()
        compose.setContent { helperScreen {} }
        // The first toggleable node is taken as the helper switch.
        compose.onAllNodes(isToggleable())[0].performClick()
        // Waits for the helped-count text before the checks below, so the switch has finished its
        // work.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("0 people helped", substring = true).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(HelperUsage.isEnabled(app))
        // last() takes the most recent start intent, which is the one the switch caused.
        val started = generateSequence { shadowOf(app).nextStartedService }.last()
        assertEquals(HelperService::class.java.name, started.component!!.className)

        compose.onAllNodes(isToggleable())[0].performClick()
        compose.waitUntil(5_000) { !HelperUsage.isEnabled(app) }
        assertFalse(HelperUsage.isEnabled(app))
        // nextStoppedService pops the oldest recorded stop, and here it must name the helper
        // service.
        assertEquals(HelperService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun helpAFriendAsksThisDevicesRelayForAnInvite() {
        // This test never turns the switch on.
        compose.setContent { helperScreen {} }
        compose.onNodeWithText("Help a friend").performScrollTo().performClick()
        // Helping is off here, so the relay issues no offer and the screen says so.
        compose.waitForText("Invites are not available right now.", 10_000)
    }
}
