package app.wallet

import org.web3j.crypto.RawTransaction

import ledger2.LedgerException

/**
 * Abstraction over how transactions and messages get signed for a wallet address.
 * The suspending operations deliver their result through the given continuation.
 */
interface WalletSigner2 : SignerAccount {

    /**
     * The outcome is delivered through the continuation and may fail with LedgerException.
     */
    @Throws(LedgerException::class)
    suspend fun requestRpc(method: String): String

    @Throws(LedgerException::class)
    suspend fun signTransaction(tx: RawTransaction, chainId: Long): ByteArray
}
