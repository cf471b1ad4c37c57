/*
 * Renders the guardian setup and claim screens directly against a chain node started once for the
 * class. @Before clears profile caches and imports the same mnemonic, so each test begins with the
 * same wallet. The first test triggers each validation message in turn and corrects it before the
 * next; the second checks the claim button and an empty registry result. The third saves a real
 * set from a funded wallet, switches to a second wallet, has both guardians approve it with raw
 * transactions, and reads the approvals back on the claim screen.
 */
package app.core

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.wallet.Wallet
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.web3j.crypto.Credentials
import org.web3j.crypto.Keys
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.TransactionEncoder
import app.chat2.WalletRepo
import app.chat2.GuardianRepository
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.runBlocking
import java.math.BigInteger
import org.robolectric.RobolectricTestRunner
import com.bratenor.messenger.waitForText

/**
 * The guardian routes from the app's start: the guardian form (route "guardians") and the claim of
 * an old account (route "claim_recovery"), both over the guardian registry on the stand-in node's chain.
 */
@RunWith(RobolectricTestRunner::class)
class GuardianRecoveryScreensTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            // Kept in the companion so the tests can fund accounts and move the registry clock.
            chain = TestProcess.startChainNode()
        }

        lateinit var chain: stubnode.StandInNode
    }

    @get:Rule
    val compose = createComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    @Before
    fun wallet() {
        TestProcess.clearProfileCaches()
        Wallet.importMnemonic(app, "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about")
    }

    @Test
    fun theGuardianFormChecksTheNewSetBeforeSendingIt() {
        compose.setContent { guardianSetupScreen({}) }
        // The long timeout allows for the screen loading the current set from the chain.
        compose.waitForText("No guardians set", 20_000)
        compose.onNodeWithText("Save guardians").performScrollTo().performClick()
        compose.waitForText("Add at least one guardian.", 20_000)
        compose.onNodeWithText("Add guardian").performScrollTo().performClick()
        // "0x1234" is far short of 40 hex digits, so it triggers the address error.
        compose.onNodeWithText("Guardian 1 address").performScrollTo().performTextInput("0x1234")
        compose.onNodeWithText("Save guardians").performScrollTo().performClick()
        compose.waitForText("One of the addresses is invalid.", 20_000)
        compose.onNodeWithText("Guardian 1 address").performScrollTo().performTextReplacement("0x" + "a".repeat(40))
        compose.onNodeWithText("Add guardian").performScrollTo().performClick()
        // Uppercase A names the same address as lowercase a, so the duplicate check ignores case.
        compose.onNodeWithText("Guardian 2 address").performScrollTo().performTextInput("0x" + "A".repeat(40))
        compose.onNodeWithText("Save guardians").performScrollTo().performClick()
        compose.waitForText("Each guardian can be added only once.", 20_000)
        compose.onNodeWithText("Guardian 2 address").performScrollTo().performTextReplacement("0x" + "b".repeat(40))
        // Three approvals against two guardians fails the bound check.
        compose.onNodeWithText("Approvals needed").performScrollTo().performTextReplacement("3")
        compose.onNodeWithText("Save guardians").performScrollTo().performClick()
        compose.waitForText("The number of approvals can't exceed the number of guardians.", 20_000)
        compose.onNodeWithText("Approvals needed").performScrollTo().performTextReplacement("2")
        // 31 days is refused here; 7 is accepted below.
        compose.onNodeWithText("Waiting period (days)").performScrollTo().performTextReplacement("31")
        compose.onNodeWithText("Save guardians").performScrollTo().performClick()
        compose.waitForText("Enter a valid waiting period.", 20_000)
        // A valid set is signed and sent; the node's chain refuses it, the wallet holding no ETH for the fee.
        compose.onNodeWithText("Waiting period (days)").performScrollTo().performTextReplacement("7")
        compose.onNodeWithText("Save guardians").performScrollTo().performClick()
        compose.waitForText("Error: broadcast failed", 20_000)
    }

    @Test
    fun theClaimNeedsAnAddressAndShowsWhatTheRegistryHolds() {
        compose.setContent { ClaimRecoveryScreen({}, {}) }
        // Too short, so the check button stays disabled.
        compose.onNodeWithText("Old address").performScrollTo().performTextInput("0x12")
        compose.onNodeWithText("Check approval").assertIsNotEnabled()
        compose.onNodeWithText("Old address").performScrollTo().performTextReplacement("0x" + "c".repeat(40))
        compose.onNodeWithText("Check approval").performScrollTo().performClick()
        compose.waitForText("No guardian has approved this device for that account.", 20_000)
    }

    @Test
    fun savedGuardiansApproveAndTheClaimOnANewDeviceFindsTheirApprovals() {
        val owner = Wallet.getAddress(app)
        // 10^18 wei is one ether, enough for the fee that the first test's empty wallet could not
        // pay.
        chain.fund(owner, BigInteger.TEN.pow(18))
        // Two guardians from freshly generated random keys.
        val guardians = List(2) { Credentials.create(Keys.createEcKeyPair()) }
        val claiming = mutableStateOf(false)
        // The flag swaps the screen inside one composition, because the rule's content is set only
        // once.
        compose.setContent { if (claiming.value) ClaimRecoveryScreen({}, {}) else guardianSetupScreen({}) }
        compose.waitForText("No guardians set", 20_000)
        guardians.forEachIndexed { i, g ->
            compose.onNodeWithText("Add guardian").performScrollTo().performClick()
            compose.onNodeWithText("Guardian ${i + 1} address").performScrollTo().performTextInput(g.address)
        }
        compose.onNodeWithText("Approvals needed").performScrollTo().performTextReplacement("2")
        compose.onNodeWithText("Waiting period (days)").performScrollTo().performTextReplacement("7")
        compose.onNodeWithText("Save guardians").performScrollTo().performClick()
        // This summary confirms that the set reached the registry.
        compose.waitForText("2 of 2 guardians, 7-day waiting period", 20_000)

        // A new device's wallet; a day later, once the set has matured, both guardians approve it for the old account.
        TestProcess.clearProfileCaches()
        Wallet.importMnemonic(app, "legal winner thank year wave sausage worth useful legal winner thank yellow")
        val newOwner = Wallet.getAddress(app)
        // 86_400 seconds is 24 × 60 × 60, one day on the registry's clock.
        chain.guardianRegistry.clockOffset = 86_400
        // ABI call data: the selector's hex, then each 40-hex address left-padded with 24 zeros to
        // 64 hex digits, one 32-byte word each.
        val approve = "0x" + GuardianRepository.functionSelector("approveRecovery(address,address)") +
            owner.removePrefix("0x").padStart(64, '0') + newOwner.removePrefix("0x").padStart(64, '0')
        for (g in guardians) {
            chain.fund(g.address, BigInteger.TEN.pow(18))
            // Nonce zero fits each guardian's new account, with a 200_000 gas limit and zero
            // value; signing with chainId ties the transaction to this chain.
            runBlocking { WalletRepo(app).broadcastRawTransaction(TransactionEncoder.signMessage(RawTransaction.createTransaction(
                BigInteger.ZERO, chain.gasPrice, BigInteger.valueOf(200_000), stubnode.GuardianRegistry.ADDRESS, BigInteger.ZERO, approve),
                chain.chainId, g)) }
        }
        // runOnIdle changes the state when the UI is idle, so the recomposition shows the claim
        // screen.
        compose.runOnIdle { claiming.value = true }
        compose.onNodeWithText("Old address").performScrollTo().performTextInput(owner)
        compose.onNodeWithText("Check approval").performScrollTo().performClick()
        // Substring, since the approval line may hold more text.
        compose.waitForText("Approvals: 2 / 2", 20_000, substring = true)
    }
}
