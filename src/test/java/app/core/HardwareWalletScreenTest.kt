/*
 * Sets the hardware wallet repository's mode and paired event before the screen composes, so it
 * opens with a Ledger as signer, paired to this wallet's own address. Tapping unpair should change
 * both the screen's signer line and the shared mode back to MNEMONIC. The mode and event are
 * shared state that the screen reads instead of a live device.
 */
package app.core

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.chat2.HardwareWalletRepository
import app.chat2.PairedState
import app.chat2.WalletMode
import app.wallet.Wallet
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.foss.R
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The hw-wallet route: a paired Ledger bound to this wallet's address, and unpairing back to the recovery phrase. */
@RunWith(RobolectricTestRunner::class)
class HardwareWalletScreenTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    @Test
    fun aPairedLedgerMatchesTheWalletAndUnpairGoesBackToThePhrase() {
        TestProcess.clearProfileCaches()
        // Imported after the caches are cleared, so getAddress below returns this phrase's
        // address.
        Wallet.importMnemonic(app, "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about")
        HardwareWalletRepository.modeState.value = WalletMode.LEDGER
        // Pairing with this wallet's own address is what makes the screen show the match line.
        HardwareWalletRepository.events.value = PairedState(Wallet.getAddress(app).lowercase())
        compose.setContent { HardwareWalletScreen(onBack = {}) }
        // Rebuilds the screen's "label: value" signer line from the same string resources.
        val signer = app.getString(R.string.hwallet_active_signer) + ": "
        compose.waitUntil(5000) { compose.onAllNodesWithText(signer + app.getString(R.string.hwallet_ledger)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(app.getString(R.string.hwallet_matches)).assertIsDisplayed()
        compose.onNodeWithText(app.getString(R.string.hwallet_unpair)).performClick()
        compose.waitUntil(5000) { compose.onAllNodesWithText(signer + app.getString(R.string.hwallet_mnemonic)).fetchSemanticsNodes().isNotEmpty() }
        // Unpairing also resets the shared mode that the test set before composing.
        assertEquals(WalletMode.MNEMONIC, HardwareWalletRepository.modeState.value)
    }
}
