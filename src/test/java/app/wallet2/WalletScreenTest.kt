package app.wallet2

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.test.core.app.ActivityScenario
import com.bratenor.messenger.MainActivity
import com.bratenor.messenger.foss.R
import org.junit.After
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.chat2.WalletRepo
import app.chat3.SendViewModel
import app.chat3.WalletUiState
import app.wallet.Wallet
import app.wallet3.TokenRegistry
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.bratenor.messenger.waitForText
import java.math.BigInteger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import stubnode.StandInNode
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The wallet route, reached from the chat list's menu in the running app: the screen shows the wallet's address and copies it (also from Receive), sends and revokes the key on the stand-in chain; the send flow's checks. */
@RunWith(RobolectricTestRunner::class)
class WalletScreenTest {
    companion object {
        const val MNEMONIC = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
        const val ADDRESS = "0x9858EfFD232B4033E47d90003D41EC34EcaEda94"

        const val RECIPIENT = "0x1111111111111111111111111111111111111111"
        /** The wallet the chain funds: another than the one the other classes' tests use, whose chain holds nothing for it. */
        const val FUNDED = "legal winner thank year wave sausage worth useful legal winner thank yellow"
        lateinit var chain: StandInNode

        @BeforeClass @JvmStatic
        fun node() {
            chain = TestProcess.startChainNode()
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()
    private var scenario: ActivityScenario<MainActivity>? = null

    @After fun closeApp() { scenario?.close() }

    /** A user signed up on the node, whose wallet then is the one of [mnemonic] (as after a restore). */
    private fun signUpWith(mnemonic: String) {
        TestProcess.signUp("walletuser")
        TestProcess.clearProfileCaches()
        Wallet.importMnemonic(app, mnemonic)
    }

    /** The wallet as a user reaches it: the app started, the chat list's menu, Wallet. */
    private fun openWallet() {
        // A user the start has asked for its permissions before (PermissionPromptsTest): no prompt over the wallet.
        app.getSharedPreferences("permission_prompts", Context.MODE_PRIVATE).edit()
            .putBoolean("asked_post_notifications", true).putBoolean("asked_battery_exemption", true).commit()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForText(app.getString(R.string.app_name))
        compose.onNodeWithContentDescription(app.getString(R.string.settings)).performClick()
        compose.onNodeWithText(app.getString(R.string.wallet_title)).performClick()
    }

    @Test
    fun theWalletShowsItsAddressAndATapOrReceiveCopiesIt() {
        signUpWith(MNEMONIC)
        openWallet()
        compose.waitUntil(30_000) { compose.onAllNodesWithText(ADDRESS).fetchSemanticsNodes().isNotEmpty() }
        // The address's copy button: the one clickable beside it with no text that is no switch.
        val copy = hasClickAction() and hasAnySibling(hasText(ADDRESS)) and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and !isToggleable()
        compose.onNode(copy).performScrollTo().performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(ADDRESS, clipboard.primaryClip?.getItemAt(0)?.text?.toString())
        // Receive shows the same address in a dialog, whose Copy copies it.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("", ""))
        compose.onNodeWithText("Receive").performScrollTo().performClick()
        compose.onNode(hasText(ADDRESS) and hasAnyAncestor(isDialog())).assertExists()
        compose.onNode(hasText("Copy") and hasAnyAncestor(isDialog())).performClick()
        assertEquals(ADDRESS, clipboard.primaryClip?.getItemAt(0)?.text?.toString())
    }

    @Test
    fun aTokenAddedByItsContractAddressIsReadFromTheChainAndShowsWithItsBalance() {
        signUpWith(MNEMONIC)
        val token = "0x2222222222222222222222222222222222222222"
        chain.deployToken(token, "TKN", "Test Token", 6)
        chain.mint(token, ADDRESS, BigInteger.valueOf(2_500_000))
        openWallet()
        compose.onNodeWithText("Add token").performScrollTo().performClick()
        val add = hasText("Add") and hasAnyAncestor(isDialog())
        // An address that is no address cannot be added.
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("0x2222")
        compose.onNode(add).assertIsNotEnabled()
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextClearance()
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput(token)
        compose.onNode(add).performClick()
        compose.waitForText("Test Token")
        compose.onNodeWithText("2.5").assertExists()
        assertTrue(compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun anAddressWithNoTokenContractIsNotAddedAndTheFormSaysSo() {
        signUpWith(MNEMONIC)
        openWallet()
        compose.onNodeWithText("Add token").performScrollTo().performClick()
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("0x3333333333333333333333333333333333333333")
        compose.onNode(hasText("Add") and hasAnyAncestor(isDialog())).performClick()
        compose.waitForText("Couldn't add the token.")
    }

    @Test
    fun theWalletShowsItsHistoryAndItsDollarValueFromTheExplorer() {
        // A wallet of its own, whose history and balance the other tests leave alone.
        signUpWith("zoo zoo zoo zoo zoo zoo zoo zoo zoo zoo zoo wrong")
        val repo = WalletRepo(app)
        val address = repo.getAddress()
        chain.fund(address, BigInteger.TEN.pow(18))
        chain.explorer.usdPrices["eth"] = 2000.0
        // EURC has no price on the explorer: it is no dollar.
        val eurc = "0x60a3E35Cc302bFA44Cb288Bc5a4F316Fdb1adb42"
        chain.deployToken(eurc, "EURC", "Euro Coin", 6)
        chain.mint(eurc, address, BigInteger.valueOf(5_000_000))
        runBlocking { repo.sendEth("0x" + "44".repeat(20), BigInteger.TEN.pow(18) / BigInteger.valueOf(4)).getOrThrow() }
        openWallet()
        // 0.749979 ETH (the fee is 21,000 gas at 1 gwei) at $2,000, and the send in the history.
        compose.waitForText("To 0x4444\u20264444")
        compose.waitForText("\$1499.95")
        assertTrue(compose.onAllNodesWithText("\$1504.95").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun aSendNeedsARecipientAndAnAmountAndNamesALookalike() {
        TestProcess.clearProfileCaches()
        Wallet.importMnemonic(app, MNEMONIC)
        val model = SendViewModel(app)
        val known = "0x1234aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa5678"
        val lookalike = "0x1234bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb5678"
        fun form(to: String, amount: String) = WalletUiState(ADDRESS, emptyList<Any>(), null, null, mapOf(known to "alice"),
            false, null, false, true, TokenRegistry.ETH, to, amount, false, false, null, null, false, "", false, false, false, null)
        // Without a recipient address nothing is confirmed, and the reason is shown.
        val noRecipient = form("alice", "1")
        model.send(noRecipient, model.sendRequest(noRecipient), noRecipient.toUnits("1"), model.estimateFee(noRecipient))
        assertEquals("Invalid recipient", model.state.value.revealed)
        assertFalse(model.state.value.confirming)
        // More fraction digits than the token has is no amount.
        val st = form(lookalike, "0.0000000000000000001")
        model.send(st, model.sendRequest(st), st.toUnits(st.amount), model.estimateFee(st))
        assertEquals("Invalid amount", model.state.value.revealed)
        val ok = form(lookalike, "1,5")
        model.send(ok, model.sendRequest(ok), ok.toUnits(ok.amount), model.estimateFee(ok))
        assertTrue(model.state.value.confirming)
        // The recipient shares the first and last four hex digits of a known address: the confirmation names it.
        assertEquals("1.5 ETH \u2192 $lookalike\nLooks like alice ($known)", model.confirmText(ok))
    }

    @Test
    fun aSendFromTheWalletScreenReachesTheChainSignedByTheWallet() {
        signUpWith(FUNDED)
        val address = WalletRepo(app).getAddress()
        chain.fund(address, BigInteger.TEN.pow(18))
        openWallet()
        compose.waitForText("ETH")
        compose.onNodeWithText("Send").performClick()
        compose.waitForText("Sign and send")
        val recipient = compose.onAllNodes(hasSetTextAction())[0]
        recipient.performTextInput("0x1234")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("0.25")
        // An address that is no address is refused before anything is signed.
        val before = chain.transactions.size
        compose.onNodeWithText("Sign and send").performClick()
        compose.waitForText("Invalid recipient")
        assertEquals(before, chain.transactions.size)
        recipient.performTextClearance()
        recipient.performTextInput(RECIPIENT)
        compose.onNodeWithText("Sign and send").performClick()
        compose.waitForText("Sent. Transaction", substring = true)
        val tx = chain.transactions.values.single { it.to == RECIPIENT }
        assertEquals(address.lowercase(), tx.from)
        assertEquals(RECIPIENT, tx.to)
        assertEquals(BigInteger.TEN.pow(18) / BigInteger.valueOf(4), tx.value)
    }

    @Test
    fun aTokenSentFromItsAssetRowMovesOnTheChain() {
        signUpWith(FUNDED)
        val address = WalletRepo(app).getAddress()
        chain.fund(address, BigInteger.TEN.pow(18))
        val usdc = "0x833589fCD6eDb6E08f4c7C32D4f71b54bdA02913"
        chain.deployToken(usdc, "USDC", "USD Coin", 6)
        chain.mint(usdc, address, BigInteger.valueOf(5_000_000))
        openWallet()
        compose.waitForText("\$5.00")
        compose.onNodeWithText("USD Coin").performScrollTo().performClick()
        compose.waitForText("Send USDC")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(RECIPIENT)
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("1.5")
        compose.onNodeWithText("Sign and send").performClick()
        compose.waitForText("Sent. Transaction", substring = true)
        assertEquals(BigInteger.valueOf(1_500_000), chain.tokenBalanceOf(usdc, RECIPIENT))
        assertEquals(BigInteger.valueOf(3_500_000), chain.tokenBalanceOf(usdc, address))
    }

    @Test
    fun revokingTheKeySendsTheRevocationToTheKeyRegistry() {
        // The messaging key to revoke, made before the wallet came (as on a device that had it first): signing up makes it.
        signUpWith(FUNDED)
        val address = WalletRepo(app).getAddress()
        chain.fund(address, BigInteger.TEN.pow(18))
        openWallet()
        compose.onNodeWithText("Revoke").performScrollTo().performClick()
        compose.onNode(hasText("Revoke") and hasAnyAncestor(isDialog())).performClick()
        compose.waitForText("Key revoked", substring = true)
        val tx = chain.transactions.values.single { it.to == "0xc4d885cc7ee884af0e4c7e40a8d3aebed8ed7920" }
        assertEquals(address.lowercase(), tx.from)
        assertTrue(tx.input.startsWith("0x572f2210"))
    }
}
