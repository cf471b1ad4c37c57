/*
 * Drives RecoveryPinScreen end to end. It imports a known phrase, makes a backup after the PIN
 * checks reject a short PIN and a mismatch, and reads the backup string off the screen. It then
 * clears the wallet and restores from that string. A wrong PIN must show an error and create no
 * wallet. The right PIN must call the import callback and bring back the same phrase.
 */
package app.core

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.wallet.Wallet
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
import com.bratenor.messenger.waitForText

/** The recovery route: a PIN-protected backup of the recovery phrase is made, and restores the wallet only with its PIN. */
@RunWith(RobolectricTestRunner::class)
class RecoveryPinScreenTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }

        /**
         * A twelve-word phrase whose last word makes a valid checksum, so importMnemonic accepts
         * it.
         */
        const val MNEMONIC = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
    }

    @get:Rule
    val compose = createComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    @Test
    fun aBackupRestoresTheWalletWithItsPinOnly() {
        TestProcess.clearProfileCaches()
        Wallet.importMnemonic(app, MNEMONIC)
        var imported = false
        compose.setContent { RecoveryPinScreen({}, { imported = true }) }
        // Both fields hold "12", so they match and only the length rule can fail.
        compose.onNodeWithText("PIN").performTextInput("12")
        compose.onNodeWithText("Repeat PIN").performTextInput("12")
        compose.onNodeWithText("Create backup").performScrollTo().performClick()
        compose.waitForText("The PIN must be at least 4 characters.", 20_000, substring = true)
        // The PIN is now long enough, but the repeat still holds "12", so the screen reports a
        // mismatch.
        compose.onNodeWithText("PIN").performTextReplacement("1234")
        compose.onNodeWithText("Create backup").performScrollTo().performClick()
        compose.waitForText("The PINs don't match.", 20_000, substring = true)
        compose.onNodeWithText("Repeat PIN").performTextReplacement("1234")
        compose.onNodeWithText("Create backup").performScrollTo().performClick()
        compose.waitForText("rfm-backup-v1:", 20_000, substring = true)
        // Takes the full text of the node holding the backup, to be pasted back in after the
        // wallet is cleared.
        val backup = compose.onNode(hasText("rfm-backup-v1:", substring = true)).fetchSemanticsNode()
            .config[SemanticsProperties.Text].first().text

        // With the wallet gone, hasWallet shows whether a restore took effect.
        Wallet.clearWallet(app)
        compose.onAllNodesWithText("Restore")[0].performClick()
        compose.onNodeWithText("Backup").performTextInput(backup)
        compose.onNodeWithText("PIN").performTextInput("4321")
        // The second "Restore" node is the one that submits; the wrong PIN 4321 is tried first.
        compose.onAllNodesWithText("Restore")[1].performScrollTo().performClick()
        compose.waitForText("Error: ", 20_000, substring = true)
        assertFalse(imported)
        // The failed restore leaves no partial wallet and doesn't call the import callback.
        assertFalse(Wallet.hasWallet(app))
        compose.onNodeWithText("PIN").performTextReplacement("1234")
        compose.onAllNodesWithText("Restore")[1].performScrollTo().performClick()
        compose.waitUntil(20_000) { imported }
        assertTrue(Wallet.hasWallet(app))
        // The right PIN brings back the exact phrase that was backed up.
        assertEquals(MNEMONIC, Wallet.getMnemonic(app))
    }
}
