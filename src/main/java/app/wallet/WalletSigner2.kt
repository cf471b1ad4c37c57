package app.wallet

import org.web3j.crypto.RawTransaction

/**
 * Abstraction over how transactions and messages get signed for a wallet address.
 * The suspending operations deliver their result through the given continuation.
 */
interface WalletSigner2 {

    fun getAddress(): String

    /**
     * The outcome is delivered through the continuation and may fail with LedgerException.
     */
    suspend fun requestRpc(method: String): String

    suspend fun signTransaction(tx: RawTransaction, chainId: Long): ByteArray

    /**
     * Unlike the other operations, this takes no continuation and returns its result directly.
     */
    fun signBytes(msg: ByteArray): Any
}
