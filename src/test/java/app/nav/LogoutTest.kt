package app.nav

import android.content.Context
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import app.startup.StartupState
import app.wallet.Identity
import com.bratenor.messenger.service.ConnectionService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The settings screen's log-out (OnboardingResetAction kind 1) on a signed-in profile. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    companion object {
        @BeforeClass @JvmStatic fun keyStore() = stubnode.AndroidKeyStoreStandIn.install()
    }

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test fun loggingOutClearsTheSessionStopsTheConnectionAndOpensOnboarding() {
        Identity.saveSession(context, "0xabc", "alice", "token", "sig")
        assertTrue(Identity.isLoggedIn(context))
        StartupState.startFailed = true
        val navigator = NavHostController(context).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            graph = createGraph(startDestination = "settings") {
                composable("settings") {}
                composable("onboarding") {}
            }
        }

        OnboardingResetAction(context, navigator, 1).invoke()

        assertFalse(Identity.isLoggedIn(context))
        assertNull(Identity.getEthAddress(context))
        assertNull(Identity.getUsername(context))
        // The server signature stays for the next sign-in, as logout leaves it.
        assertEquals("sig", Identity.getPrefs(context).getString("server_sig", null))
        assertFalse(StartupState.startFailed)
        val stop = shadowOf(context as android.app.Application).nextStartedService
        assertEquals(ConnectionService::class.java.name, stop.component?.className)
        assertEquals("com.bratenor.messenger.connection.STOP", stop.action)
        assertEquals("onboarding", navigator.currentDestination?.route)
    }
}
