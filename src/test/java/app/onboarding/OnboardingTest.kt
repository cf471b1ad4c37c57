package app.onboarding

import com.bratenor.messenger.TestProcess
import androidx.test.core.app.ApplicationProvider
import app.chat3.AuthStep
import app.chat3.OnboardingViewModel
import app.chat3.UsernameCheck
import app.config.BackupTracker
import app.chat3.copy
import app.wallet.Identity
import com.bratenor.messenger.network.ApiClient
import app.wallet.Wallet
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.chat3.submitInvite

/** The onboarding as its buttons drive it: create or restore a wallet, choose a username, sign in, against the stand-in node. */
// The onboarding's view model needs only a context; the app's start and its connection are SessionJobsTest's.
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    companion object {
        private lateinit var node: String

        @BeforeClass @JvmStatic fun node() {
            node = TestProcess.startNode()
        }
    }

    private val context: Context = ApplicationProvider.getApplicationContext()

    // Wallet keeps its preferences in a static cache that outlives each test's application; the node
    // setting and the cached API client are shared with other test classes.
    @Before fun noWallet() {
        Wallet.clearWallet(context)
        System.setProperty("nora.node", node)
        ApiClient.reset()
    }

    @After fun dropClient() = ApiClient.reset()

    private fun awaitState(vm: OnboardingViewModel, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertTrue("state: ${vm.uiState.value.step} ${vm.uiState.value.error}", done())
    }

    @Test fun createWalletBackUpTheWordsAndChooseAUsername() {
        Identity.getPublicKeyB64(context)
        val vm = OnboardingViewModel(context)
        WalletFlowCallback(vm, 1).invoke()
        val words = vm.uiState.value.mnemonic.split(" ")
        assertEquals(AuthStep.ShowMnemonic, vm.uiState.value.step)
        assertEquals(12, words.size)
        WalletFlowCallback(vm, 5).invoke()
        // Wrong words keep the check open with an error and record no backup.
        vm.uiState.value = vm.uiState.value.copy(verifyInputs = vm.uiState.value.verifyIndices.associateWith { "x" })
        WalletFlowCallback(vm, 6).invoke()
        assertEquals(AuthStep.VerifyMnemonic, vm.uiState.value.step)
        assertNotNull(vm.uiState.value.error)
        val backups = BackupTracker.revision()
        vm.uiState.value = vm.uiState.value.copy(verifyInputs = vm.uiState.value.verifyIndices.associateWith { words[it - 1] })
        WalletFlowCallback(vm, 6).invoke()
        assertEquals(AuthStep.ChooseUsername, vm.uiState.value.step)
        assertEquals(backups + 1, BackupTracker.revision())
        assertTrue(Wallet.getPrefs(context).contains("phrase_backed_up_at"))
        InputChangeHandler(0, vm).onInputChanged("a b!")
        assertEquals(UsernameCheck.Invalid, vm.uiState.value.usernameCheck)
        // A valid name is lowercased and asked of the node after a short wait.
        InputChangeHandler(0, vm).onInputChanged("Alice_1")
        assertEquals("alice_1", vm.uiState.value.username)
        assertEquals(UsernameCheck.Checking, vm.uiState.value.usernameCheck)
        awaitState(vm) { vm.uiState.value.usernameCheck == UsernameCheck.Available }
        // Registering the name signs the user in.
        WalletFlowAction(vm, 1).invoke()
        awaitState(vm) { vm.uiState.value.isLoggedIn }
        assertTrue(Identity.isLoggedIn(context))
    }

    @Test fun restoredWalletUnknownToTheNodeGoesOnToChooseAUsername() {
        val vm = OnboardingViewModel(context)
        WalletFlowCallback(vm, 2).invoke()
        assertEquals(AuthStep.ImportMnemonic, vm.uiState.value.step)
        InputChangeHandler(2, vm).onInputChanged("  abandon abandon abandon abandon abandon abandon\nabandon abandon abandon abandon abandon about ")
        WalletFlowAction(vm, 2).invoke()
        awaitState(vm) { vm.uiState.value.step == AuthStep.ChooseUsername && !vm.uiState.value.loading }
        assertEquals(Wallet.getAddress(context), vm.uiState.value.ethAddress)
        assertFalse(Identity.isLoggedIn(context))
    }

    @Test fun aUsernameTypedWhileTheNodeIsAskedForItsModeIsKept() {
        val vm = OnboardingViewModel(context)
        runBlocking {
            val asking = launch(start = CoroutineStart.UNDISPATCHED) { vm.submitInvite() }
            InputChangeHandler(0, vm).onInputChanged("alice_2")
            asking.join()
        }
        assertEquals("alice_2", vm.uiState.value.username)
    }
}
