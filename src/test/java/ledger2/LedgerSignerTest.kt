/*
 * Tests LedgerSigner end to end through ApduTransport over a UsbDeviceConnection subclass. Device
 * unframes the HID reports written to the out endpoint and answers each whole APDU by signing with
 * a locally created key. The framed answer is queued for reads from the in endpoint. The tests
 * check that a personal-message signature recovers to that key's address. They also check that a
 * signed transaction decodes with chain id 8453 and the same sender.
 */
package ledger2

import android.app.Application
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.web3j.crypto.Hash
import org.web3j.crypto.Keys
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.Sign
import org.web3j.crypto.SignedRawTransaction
import org.web3j.crypto.TransactionDecoder
import org.web3j.rlp.RlpDecoder
import org.web3j.rlp.RlpList
import org.web3j.rlp.RlpString
import org.web3j.utils.Numeric

/**
 * The Ledger signer over its USB transport, the device on the other end being a connection that answers
 * as the Ethereum app does: it signs with its own key once it holds the whole payload.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LedgerSignerTest {
    private val key = Keys.createEcKeyPair()
    private val address = Keys.toChecksumAddress(Keys.getAddress(key))
    /**
     * Device tells the endpoints apart by identity, so the transport must be given these same two
     * instances.
     */
    private val inEndpoint = UsbEndpoint(0x81, 3, 64, 1)
    private val outEndpoint = UsbEndpoint(0x02, 3, 64, 1)

    /** The device: takes HID reports of an APDU, answers each APDU once it is whole. */
    private inner class Device : UsbDeviceConnection(null) {
        // One Unframer collects one APDU; it is replaced after each completed APDU.
        private var command = ApduTransport.Unframer()
        private val replies = ArrayDeque<ByteArray>()
        private val payload = ByteArrayOutputStream()

        override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, length: Int, timeout: Int): Int {
            if (endpoint === inEndpoint) {
                // Reads pop the next queued report; with nothing queued, removeFirst throws
                // NoSuchElementException.
                val report = replies.removeFirst()
                System.arraycopy(report, 0, buffer, 0, report.size)
                return report.size
            }
            command.add(buffer.copyOf(length))
            if (command.done) {
                replies.addAll(ApduTransport.frame(answer(command.result())))
                command = ApduTransport.Unframer()
            }
            // Every write reports its whole length as sent.
            return length
        }

        private fun answer(apdu: ByteArray): ByteArray {
            // A P1 of zero marks the first chunk of a payload, so data kept from earlier APDUs is
            // dropped.
            if (apdu[2] == 0x00.toByte()) payload.reset()
            // Data starts after the five header bytes, and the length byte is masked so it reads 0
            // to 255.
            payload.write(apdu, 5, apdu[4].toInt() and 0xFF)
            val data = payload.toByteArray()
            // The payload opens with a count of path elements, 4 bytes each, which is skipped; for
            // example, a count of 1 skips 5 bytes and leaves the body to sign.
            val body = data.copyOfRange(1 + 4 * data[0], data.size)
            val ok = byteArrayOf(0x90.toByte(), 0x00)
            return when (apdu[1].toInt()) {
                0x08 -> {
                    // The body begins with its length as a 4-byte big-endian number; until that
                    // many bytes have arrived, only the status word is returned.
                    val length = BigInteger(1, body.copyOfRange(0, 4)).toInt()
                    if (body.size < 4 + length) return ok
                    val sig = Sign.signPrefixedMessage(body.copyOfRange(4, 4 + length), key)
                    // The answer is v, then r, then s, then the 0x9000 status.
                    sig.v + sig.r + sig.s + ok
                }
                0x04 -> {
                    val fields = (RlpDecoder.decode(body).values[0] as RlpList).values
                    // The seventh RLP field of the unsigned transaction holds the chain id.
                    val chainId = (fields[6] as RlpString).asPositiveBigInteger().toLong()
                    // The body is hashed here, so the false flag keeps signMessage from hashing it
                    // again.
                    val sig = Sign.signMessage(Hash.sha3(body), key, false)
                    // signMessage gives v as 27 or 28, so subtracting 27 leaves the recovery bit,
                    // which is added to chainId*2+35. For chain 8453 that is 16941 or 16942, and
                    // toByte keeps only the low byte, 0x2D or 0x2E.
                    byteArrayOf((chainId * 2 + 35 + sig.v[0] - 27).toByte()) + sig.r + sig.s + ok
                }
                else -> byteArrayOf(0x6D, 0x00)
            }
        }
    }

    private fun signer(): LedgerSigner {
        val transport = ApduTransport(Device(), UsbInterface(0, 0, "HID", 3, 0, 0), inEndpoint, outEndpoint)
        return LedgerSigner(LedgerApp(transport), address, "44'")
    }

    @Test
    fun aPersonalMessageIsSignedByTheDevicesKey() = runBlocking {
        val message = "Sign in to the relay node"
        // The test reads the hex as r in bytes 0 to 31, s in 32 to 63 and v at byte 64, although
        // the device answers with v first.
        val sig = Numeric.hexStringToByteArray(signer().requestRpc(message))
        val signed = Sign.signedPrefixedMessageToKey(
            message.toByteArray(), Sign.SignatureData(sig[64], sig.copyOfRange(0, 32), sig.copyOfRange(32, 64)),
        )
        assertEquals(address, Keys.toChecksumAddress(Keys.getAddress(signed)))
    }

    @Test
    fun aTransactionOnBaseCarriesItsChainIdAndTheDevicesAddress() = runBlocking {
        val tx = RawTransaction.createEtherTransaction(
            BigInteger.ZERO, BigInteger.valueOf(1_000_000_000L), BigInteger.valueOf(21_000L),
            "0x" + "ab".repeat(20), BigInteger.ONE,
        )
        // The decoded transaction is expected to report chain id 8453 even though the device's v
        // byte carried only its low eight bits.
        val signed = TransactionDecoder.decode(Numeric.toHexString(signer().signTransaction(tx, 8453L))) as SignedRawTransaction
        assertEquals(8453L, signed.chainId)
        assertEquals(address.lowercase(), signed.from.lowercase())
    }
}
