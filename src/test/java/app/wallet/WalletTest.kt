/*
 * Checks Wallet's phrase import, address derivation, personal-message signing and WalletSigner's
 * transaction signing under Robolectric. Before each test, setUp runs
 * stubnode.AndroidKeyStoreStandIn.install() and empties Wallet.prefsCache and
 * Wallet.cachedKeyPair, so no earlier test's import is still held in memory. Each test then
 * imports the BIP39 test phrase and checks Wallet's results independently, by recovering signer
 * keys and decoding signed transactions with web3j.
 */
package app.wallet

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.math.BigInteger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.web3j.crypto.Keys
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.Sign
import org.web3j.crypto.SignedRawTransaction
import org.web3j.crypto.TransactionDecoder
import org.web3j.utils.Numeric

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletTest {
    private val ctx: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        stubnode.AndroidKeyStoreStandIn.install()
        // Robolectric keeps statics across tests, so both in-memory caches are cleared and every
        // read goes back to storage.
        Wallet.prefsCache.clear()
        Wallet.cachedKeyPair = null
    }

    @Test
    fun restoreNormalizesThePhraseAndDerivesTheBip44Address() {
        // The phrase has outer spaces, doubled spaces, a tab and upper case. The next assertion
        // expects exactly MNEMONIC back, so import must trim, collapse the whitespace and
        // lowercase it.
        Wallet.importMnemonic(ctx, "  Abandon abandon  abandon abandon abandon abandon\tabandon abandon abandon abandon abandon ABOUT ")
        assertTrue(Wallet.hasWallet(ctx))
        assertEquals(MNEMONIC, Wallet.getMnemonic(ctx))
        // m/44'/60'/0'/0/0 of the BIP39 test phrase.
        assertEquals("0x9858EfFD232B4033E47d90003D41EC34EcaEda94", Wallet.getAddress(ctx))
        // A fresh read (no cached key) derives the same key from the stored phrase.
        Wallet.cachedKeyPair = null
        // Keys.getAddress returns lowercase hex without a prefix, hence "0x" and lowercase() on
        // the other side.
        assertEquals(Wallet.getAddress(ctx).lowercase(), "0x" + Keys.getAddress(Wallet.getKeyPair(ctx)))
    }

    @Test
    fun invalidPhraseIsRejectedAndTheStoredWalletStays() {
        Wallet.importMnemonic(ctx, MNEMONIC)
        assertThrows(IllegalArgumentException::class.java) {
            // Twelve "abandon" words fail the BIP39 checksum that the last word carries, so import
            // throws and the stored phrase is kept.
            Wallet.importMnemonic(ctx, MNEMONIC.replace("about", "abandon"))
        }
        assertEquals(MNEMONIC, Wallet.getMnemonic(ctx))
        Wallet.clearWallet(ctx)
        assertFalse(Wallet.hasWallet(ctx))
        // Once the wallet is cleared, there is no key to read, and getAddress throws
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { Wallet.getAddress(ctx) }
    }

    @Test
    fun personalSignatureRecoversToTheWalletAddress() {
        Wallet.importMnemonic(ctx, MNEMONIC)
        // This equals what signDeviceBinding(ctx, "key") signs, as the next assertion shows: the
        // prefix, the address, 0, then the key.
        val message = "rfm-device-bind-v1:${Wallet.getAddress(ctx)}:0:key"
        assertEquals(Wallet.signMessage(ctx, message), Wallet.signDeviceBinding(ctx, "key"))
        val sig = Numeric.hexStringToByteArray(Wallet.signMessage(ctx, message))
        // The signature is 65 bytes: r in 0..31, s in 32..63, and v at index 64.
        val data = Sign.SignatureData(sig[64], sig.copyOfRange(0, 32), sig.copyOfRange(32, 64))
        val key = Sign.signedPrefixedMessageToKey(message.toByteArray(), data)
        assertEquals(Wallet.getAddress(ctx).lowercase(), "0x" + Keys.getAddress(key))
    }

    @Test
    fun mnemonicSignerSignsEip155TransactionsAndOnlyDigests() = runBlocking {
        Wallet.importMnemonic(ctx, MNEMONIC)
        val signer: WalletSigner2 = WalletSigner(ctx)
        // The transaction has nonce 7, a gas price of 1,000,000,000 wei, a gas limit of 21,000,
        // and a value of 10^15 wei.
        val tx = RawTransaction.createEtherTransaction(
            BigInteger.valueOf(7), BigInteger.valueOf(1_000_000_000), BigInteger.valueOf(21_000),
            "0x000000000000000000000000000000000000dEaD", BigInteger.TEN.pow(15),
        )
        val signed = signer.signTransaction(tx, 8453L)
        // The chain id asserted next is read back from the EIP-155 v value of the signed bytes.
        val decoded = TransactionDecoder.decode(Numeric.toHexString(signed)) as SignedRawTransaction
        assertEquals(8453L, decoded.chainId)
        assertEquals(Wallet.getAddress(ctx).lowercase(), decoded.from.lowercase())
        assertEquals(BigInteger.valueOf(7), decoded.nonce)
        // A 20-byte input is refused with IllegalArgumentException rather than signed.
        assertThrows(IllegalArgumentException::class.java) { signer.signBytes(ByteArray(20)) }
        // Without this line the lambda's last value would be assertThrows' Throwable, and JUnit
        // requires a test method that returns nothing.
        Unit
    }

    private companion object {
        const val MNEMONIC = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
    }
}
