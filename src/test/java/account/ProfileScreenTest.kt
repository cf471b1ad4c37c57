/*
 * Drives ProfileScreen under Robolectric against the node started once for the class, signing up a
 * fresh user in each test. One test reveals the recovery phrase with biometrics unavailable, then
 * checks that confirming it records a backup time in the wallet prefs and hides the phrase.
 * Another answers the shadowed GET_CONTENT picker with a PNG and waits until the node returns the
 * locally stored base64 avatar. The last types the username to confirm account deletion and waits
 * for the logout callback.
 */
package account

import androidx.compose.runtime.currentComposer
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.wallet.Identity
import app.wallet.Wallet
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.ApiClient
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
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

/**
 * The profile screen: the signed-in username shows; the recovery phrase is revealed and marked as written down;
 * an image picked for the avatar is stored and uploaded.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {
    companion object {
        /**
         * Runs once before any test, since every test signs up against this node.
         */
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    /**
     * Hosts the screen in a bare ComponentActivity; the picker test reads that activity back
     * through shadowOf.
     */
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun showsTheUsernameAndRevealsTheRecoveryPhrase() {
        val app = ApplicationProvider.getApplicationContext<NoraApp>()
        TestProcess.signUp("profileowner")
        // A device with no biometric or screen lock: the phrase shows without a confirmation first.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        // Every lambda here is empty; the deletion test passes its logout flag in the second of
        // the three.
        compose.setContent { ProfileScreenKt.ProfileScreen(0, 0, currentComposer, {}, {}, {}) }
        // The profile loads asynchronously, so the test waits for the name, which may appear
        // inside longer text, before clicking.
        compose.waitUntil(5000) { compose.onAllNodesWithText("profileowner", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Show recovery phrase").performScrollTo().performClick()
        compose.onNodeWithText("Reveal").performClick()
        // The expected text is the wallet's own mnemonic, so the check holds whatever words signUp
        // produced.
        val phrase = Wallet.getMnemonic(app)
        compose.waitUntil(5000) { compose.onAllNodesWithText(phrase).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("I've written it down").performClick()
        // With a zero default, the check fails if the timestamp was never written.
        assertTrue(Wallet.getPrefs(app).getLong("phrase_backed_up_at", 0L) > 0L)
        assertTrue(compose.onAllNodesWithText(phrase).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun aPickedImageBecomesTheStoredAndUploadedAvatar() {
        val app = ApplicationProvider.getApplicationContext<NoraApp>()
        TestProcess.signUp("pictured")
        // A 900 by 600 PNG is written to the cache dir so Uri.fromFile can point the picker's
        // answer at a real file.
        val image = File(app.cacheDir, "picked.png").also { ImageIO.write(BufferedImage(900, 600, BufferedImage.TYPE_INT_RGB), "png", it) }
        compose.setContent { ProfileScreenKt.ProfileScreen(0, 0, currentComposer, {}, {}, {}) }
        compose.onNodeWithContentDescription(app.getString(R.string.profile_avatar_edit)).performClick()
        // The system picker answers with the chosen image.
        val picker = shadowOf(compose.activity)
        // This is null if the edit click started no activity for result, and the next line then
        // fails.
        val pick = picker.nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Replying with RESULT_OK and the file URI delivers the pick to the screen's result
        // handler.
        picker.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        val prefs = app.getSharedPreferences("rf_avatar", 0)
        // Storing is asynchronous, so the rf_avatar prefs are polled until own_avatar_b64 appears.
        TestProcess.waitFor("the stored avatar") { prefs.getString("own_avatar_b64", null) != null }
        val address = Identity.getEthAddress(app)!!
        TestProcess.waitFor("the uploaded avatar") {
            // The upload counts as done only when the node returns, for this user's address,
            // exactly the base64 stored locally.
            runBlocking { ApiClient.get(app).getUserKey(address).avatarB64 } == prefs.getString("own_avatar_b64", null)
        }
    }

    @Test
    fun deletingTheAccountIsSignedForTheNodeThenLogsOut() {
        val app = ApplicationProvider.getApplicationContext<NoraApp>()
        TestProcess.signUp("leaving")
        var loggedOut = false
        compose.setContent { ProfileScreenKt.ProfileScreen(0, 0, currentComposer, {}, { loggedOut = true }, {}) }
        val delete = app.getString(R.string.account_delete_row)
        compose.onNodeWithText(delete).performScrollTo().performClick()
        // The confirm button stays off until the username is typed; the node wipes the account only for
        // the wallet's signature, and the app logs out only on the node's ok.
        compose.onNode(hasSetTextAction()).performTextInput("leaving")
        // Both the row and the dialog's confirm button carry the delete text and are clickable;
        // onLast takes the latter in semantics order.
        compose.onAllNodes(hasText(delete) and hasClickAction()).onLast().performClick()
        // Polls until the screen calls the logout callback, which sets loggedOut.
        TestProcess.waitFor("the logout after the deletion") { loggedOut }
    }
}
