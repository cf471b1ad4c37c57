/*
 * Changes the username through a launched MainActivity's UI, and also by calling
 * UsernameUpdateAction directly. Before each test the profile caches are cleared, nora.node is set
 * to the class's node and ApiClient is reset. The first test registers dave and renames him to
 * dave_2 through the settings menu and the edit dialog. It then checks the stored username, and
 * that the one-letter name x gets the validation message. The second test runs the action without
 * signing in and expects the unauthorized message, saving cleared and no accepted name.
 */
package account

import com.bratenor.messenger.TestProcess
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.test.core.app.ActivityScenario
import com.bratenor.messenger.MainActivity
import com.bratenor.messenger.waitForText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.chat2.AuthManager
import app.wallet.Identity
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.ApiClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The profile's username change, from the profile screen's username dialog in the running app, against the stand-in node. */
@RunWith(RobolectricTestRunner::class)
class UsernameChangeTest {
    companion object {
        /**
         * Holds the value startNode returned, so each test can set nora.node again after caches
         * are cleared.
         */
        private lateinit var node: String

        @BeforeClass @JvmStatic fun node() {
            node = TestProcess.startNode()
        }
    }

    /**
     * The rule only finds nodes: each UI test launches MainActivity itself through
     * ActivityScenario.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()
    /**
     * Starts true so the refusal test can see the action set it back to false; error and accepted
     * record the action's outcome.
     */
    private val saving = mutableStateOf(true)
    private val error = mutableStateOf<String?>(null)
    private var accepted: String? = null

    // Robolectric keeps statics across tests: profile caches and the API client start empty.
    @Before fun freshProcess() {
        TestProcess.clearProfileCaches()
        System.setProperty("nora.node", node)
        ApiClient.reset()
    }

    /**
     * Resetting after each test too keeps this test's client from carrying over.
     */
    @After fun dropClient() = ApiClient.reset()

    /**
     * Runs the action to completion on the calling thread; the callback stores the accepted name,
     * and error receives any message.
     */
    private fun change(name: String) = runBlocking {
        UsernameUpdateAction(app, name, saving, { accepted = it }, error).invoke()
    }

    @Test fun aSignedInUserTakesANewName() {
        runBlocking {
            // MnemonicKeys' constants are blanked: the identity key is made first, on its random path.
            Identity.getPublicKeyB64(app)
            AuthManager(app).createWallet()
            assertTrue(AuthManager(app).register("dave", null).isSuccess)
        }
        // The profile as a user reaches it: the chat list's menu, Account, then the username's edit dialog.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText(app.getString(R.string.app_name))
            compose.onNodeWithContentDescription(app.getString(R.string.settings)).performClick()
            compose.onNodeWithText(app.getString(R.string.settings_account_title)).performClick()
            compose.onNodeWithContentDescription(app.getString(R.string.profile_username_edit)).performClick()
            compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement("dave_2")
            compose.onNodeWithText(app.getString(R.string.common_save)).performClick()
            // The dialog counts as closed once no Save text is left; the 30 second limit covers
            // the round trip to the node.
            compose.waitUntil(30_000) { compose.onAllNodesWithText(app.getString(R.string.common_save)).fetchSemanticsNodes().isEmpty() }
            assertTrue(compose.onAllNodesWithText("dave_2").fetchSemanticsNodes().isNotEmpty())
        }
        assertEquals("dave_2", Identity.getUsername(app))
        // The session from the sign-up is still there, so the expected error is the validation
        // text, not an authorization one.
        change("x")
        assertEquals(app.getString(R.string.profile_username_validation), error.value)
    }

    @Test fun withoutASessionTheChangeIsRefused() {
        // Nothing in this test signs up, so the action runs without a session.
        change("erin")
        assertFalse(saving.value)
        assertNull(accepted)
        assertEquals(app.getString(R.string.error_unauthorized), error.value)
    }
}
