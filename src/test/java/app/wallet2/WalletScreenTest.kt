package app.wallet2

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.chat3.SendViewModel
import app.chat3.WalletUiState
import app.wallet.Wallet
import app.wallet3.TokenRegistry
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The wallet route: the screen shows the wallet's address and copies it; the send flow's checks. */
@RunWith(RobolectricTestRunner::class)
class WalletScreenTest {
    companion object {
        const val MNEMONIC = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
        const val ADDRESS = "0x9858EfFD232B4033E47d90003D41EC34EcaEda94"

        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    @Test
    fun theWalletShowsItsAddressAndATapCopiesIt() {
        TestProcess.clearProfileCaches()
        Wallet.importMnemonic(app, MNEMONIC)
        compose.setContent { WalletScreen(onBack = {}) }
        compose.waitUntil(30_000) { compose.onAllNodesWithText(ADDRESS).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(ADDRESS).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(ADDRESS, clipboard.primaryClip?.getItemAt(0)?.text?.toString())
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
}
