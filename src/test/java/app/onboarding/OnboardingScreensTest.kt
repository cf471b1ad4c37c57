/*
 * Runs the onboarding in MainActivity against a chain node started once for the class. It checks
 * the labels the screens show, the username check, and sign-up on an invite-only node. Before each
 * test the profile caches are cleared, invite-only mode is switched off and the identity key is
 * created, so each test starts as a new user. waitShowing moves the main looper's clock while
 * polling. createAndSkipTheCheck is the shared path from the first screen to the username step.
 * The last test renders OnboardingScreen alone in a plain ComponentActivity with a hand-built
 * loading state.
 */
package app.onboarding

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.chat3.OnboardingViewModel
import app.chat3.copy
import app.ui.composables.OnboardingScreen
import app.wallet.Identity
import com.bratenor.messenger.MainActivity
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.foss.R
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The onboarding as a new user meets it in MainActivity: its screens' texts, and sign-up on an invite-only node. */
@RunWith(RobolectricTestRunner::class)
class OnboardingScreensTest {
    companion object {
        /**
         * Kept so the tests can switch invite-only mode and issue invite codes on the same node
         * the app talks to.
         */
        private lateinit var node: stubnode.StandInNode

        @BeforeClass @JvmStatic fun node() {
            node = TestProcess.startChainNode()
        }
    }

    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    private fun text(id: Int, vararg args: Any) = app.getString(id, *args)

    @Before fun newUser() {
        TestProcess.clearProfileCaches()
        // The invite test turns invite-only on, and the node outlives each test, so it is switched
        // back off here.
        node.invites.inviteOnly = false
        // MnemonicKeys' constants are blanked: the identity key is made on its random path first (see TestProcess.signUp).
        Identity.getPublicKeyB64(app)
    }

    /** Waits for [text] on screen, moving the main looper's clock on (the username check waits 2 s before it asks). */
    private fun waitShowing(text: String) = TestProcess.waitFor(text) {
        // Each poll moves the main looper 100 ms forward. The 2 s username delay therefore passes
        // after about 20 polls, without waiting in real time.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /** From the first screen: create a wallet, confirm the backup, skip the check of its words. */
    private fun createAndSkipTheCheck() {
        compose.onNodeWithText(text(R.string.onboarding_create_wallet)).performClick()
        compose.onNodeWithText(text(R.string.onboarding_confirm_written)).performScrollTo().performClick()
        // The label is formatted with 0 and that trailing 0 is cut off, leaving the text every
        // word label shares. Three matches mean the check asks for three words.
        val wordLabel = text(R.string.onboarding_verify_word_label, 0).removeSuffix("0")
        assertEquals(3, compose.onAllNodesWithText(wordLabel, substring = true).fetchSemanticsNodes().size)
        compose.onNodeWithText(text(R.string.onboarding_verify_skip)).performClick()
    }

    @Test fun theScreensShowTheirLabelsAndTheUsernameCheck() {
        ActivityScenario.launch(MainActivity::class.java).use {
            // The first launch only checks that the restore path opens its screen. The second
            // launch starts again from the first screen for the create path.
            compose.onNodeWithText(text(R.string.onboarding_restore_from_mnemonic)).performClick()
            compose.onNodeWithText(text(R.string.recovery_restore_wallet)).assertExists()
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            createAndSkipTheCheck()
            compose.waitForIdle()
            compose.onNode(hasSetTextAction()).performTextInput("screens_user")
            waitShowing(text(R.string.onboarding_username_available))
            // The replacement swaps out the whole field, so the check sees only "a!", which must
            // be reported as invalid.
            compose.onNode(hasSetTextAction()).performTextReplacement("a!")
            waitShowing(text(R.string.onboarding_username_invalid))
        }
    }

    @Test fun anInviteOnlyNodeTakesTheSignUpWithAnIssuedCodeOnly() {
        node.invites.inviteOnly = true
        ActivityScenario.launch(MainActivity::class.java).use {
            createAndSkipTheCheck()
            waitShowing(text(R.string.onboarding_invite_mode_active))
            // Every text field on the screen, in order. The steps below use index 0 as the
            // username and index 1 as the invite code.
            val fields = compose.onAllNodes(hasSetTextAction())
            // Taking nanoTime modulo 100 000 gives a suffix of up to five digits, so reruns
            // against a node that keeps its users rarely pick a taken name.
            fields[0].performTextInput("invitee_" + System.nanoTime() % 100_000)
            waitShowing(text(R.string.onboarding_username_available))
            compose.onNodeWithText(text(R.string.common_continue)).performClick()
            waitShowing(text(R.string.onboarding_invite_code_required))
            fields[1].performTextInput("not-a-code")
            compose.onNodeWithText(text(R.string.common_continue)).performClick()
            waitShowing(text(R.string.onboarding_invite_code_invalid))
            // issue() has the node hand out a fresh code, which replaces the rejected text in the
            // code field.
            fields[1].performTextReplacement(node.invites.issue())
            compose.onNodeWithText(text(R.string.common_continue)).performClick()
            // Success is read from the stored identity, not from any screen text.
            TestProcess.waitFor("the sign-up") { Identity.isLoggedIn(app) }
        }
    }

    @Test fun theLoginButtonIsOffWhileALoginRuns() {
        ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val vm = OnboardingViewModel(activity)
                // A copy of the view model's state in which a wallet exists, a login is running
                // and no one is signed in yet. This is the state in which the button must be off.
                val signingIn = vm.uiState.value.copy(hasWallet = true, loading = true, isLoggedIn = false)
                activity.setContent { OnboardingScreen(vm, signingIn) }
            }
            // The first clickable node in this state is taken as the login button.
            compose.onAllNodes(hasClickAction())[0].assertIsNotEnabled()
        }
    }
}
