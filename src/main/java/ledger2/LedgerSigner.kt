/*
 * Adapts LedgerApp to WalletSigner2 for one fixed derivation path and address. openSigner reads
 * the address from the device. Personal messages are signed on the device and returned as hex.
 * Legacy transactions are encoded with their chain ID, signed, and re-encoded as a nine-field RLP
 * list that carries the recovered EIP-155 v. Raw digest signing always throws.
 */
package ledger2

import app.wallet.WalletSigner2
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.Sign
import org.web3j.crypto.TransactionEncoder
import org.web3j.rlp.RlpEncoder
import org.web3j.rlp.RlpList
import org.web3j.rlp.RlpString
import org.web3j.rlp.RlpType
import org.web3j.utils.Numeric
import java.math.BigInteger
import java.util.ArrayList

class LedgerSigner(
    private val app: LedgerApp,
    private val address: String,
    private val path: String,
) : WalletSigner2, AutoCloseable {

    override fun getAddress(): String = address

    override fun signBytes(bytes: ByteArray): Any {
        // This always throws; signatures are available only through requestRpc and
        // signTransaction.
        throw UnsupportedOperationException("Ledger does not sign arbitrary 32-byte digests; use personalSign or EIP-712 flow")
    }

    override suspend fun requestRpc(utf8Message: String): String {
        val msg = utf8Message.toByteArray(Charsets.UTF_8)
        val sig = app.signPersonalMessage(path, msg)
        // The result is the hex of r || s || v as returned by signPersonalMessage.
        return Numeric.toHexString(sig)
    }

    override suspend fun signTransaction(tx: RawTransaction, chainId: Long): ByteArray {
        // Encoding with chainId produces the EIP-155 signing payload that the device hashes and
        // signs.
        val unsigned = TransactionEncoder.encode(tx, chainId)
        val parts = app.signTransactionBytes(path, unsigned)
        // The device reports only the low byte of v = chainId * 2 + 35 + parity (EIP-155): the parity
        // is the one whose low byte it matches.
        val v = (chainId * 2 + 35).let { if ((it and 0xFF) == parts.third.toLong()) it else it + 1 }
        // Example: chainId 137 gives a base of 309 (0x135) with low byte 53; a device byte of 53
        // keeps 309, and any other byte gives 310. For chainId 1 the base is 37.
        val sig = Sign.SignatureData(BigInteger.valueOf(v).toByteArray(), parts.first, parts.second)
        val list = ArrayList<RlpType>()
        // The fields follow the legacy order nonce, gasPrice, gasLimit, to, value, data, then v,
        // r, s.
        list.add(RlpString.create(tx.nonce))
        list.add(RlpString.create(tx.gasPrice))
        list.add(RlpString.create(tx.gasLimit))
        // A null recipient or null data is encoded from an empty hex string.
        list.add(RlpString.create(Numeric.hexStringToByteArray(tx.to ?: "")))
        list.add(RlpString.create(tx.value))
        list.add(RlpString.create(Numeric.hexStringToByteArray(tx.data ?: "")))
        // Reading v as unsigned discards any leading sign byte that toByteArray may have added.
        list.add(RlpString.create(BigInteger(1, sig.v)))
        list.add(RlpString.create(sig.r))
        list.add(RlpString.create(sig.s))
        val out = RlpEncoder.encode(RlpList(list))
        return out
    }

    override fun close() { /* no-op */ }

    companion object {
        /**
         * confirm is passed as display, which asks the device to show the address before it is
         * returned.
         */
        suspend fun openSigner(transport: ApduTransport, path: String, confirm: Boolean): LedgerSigner {
            val app = LedgerApp(transport)
            val res = app.getAddress(path, confirm)
            return LedgerSigner(app, res.address, path)
        }
    }
}
