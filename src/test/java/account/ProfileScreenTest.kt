package account

import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.chat2.AuthManager
import app.wallet.Identity
import app.wallet.Wallet
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import android.hardware.biometrics.BiometricManager

/** The profile screen: the signed-in username shows; the recovery phrase is revealed and marked as written down. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun showsTheUsernameAndRevealsTheRecoveryPhrase() {
        val app = ApplicationProvider.getApplicationContext<NoraApp>()
        runBlocking {
            Wallet.prefsCache.clear()
            Identity.getPublicKeyB64(app)
            AuthManager(app).createWallet()
            assertTrue(AuthManager(app).register("profileowner", null).isSuccess)
        }
        // A device with no biometric or screen lock: the phrase shows without a confirmation first.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        compose.setContent { ProfileScreenKt.ProfileScreen(0, 0, currentComposer, {}, {}, {}) }
        compose.waitUntil(5000) { compose.onAllNodesWithText("profileowner", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Show recovery phrase").performScrollTo().performClick()
        compose.onNodeWithText("Reveal").performClick()
        val phrase = Wallet.getMnemonic(app)
        compose.waitUntil(5000) { compose.onAllNodesWithText(phrase).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("I've written it down").performClick()
        assertTrue(Wallet.getPrefs(app).getLong("phrase_backed_up_at", 0L) > 0L)
        assertTrue(compose.onAllNodesWithText(phrase).fetchSemanticsNodes().isEmpty())
    }
}
