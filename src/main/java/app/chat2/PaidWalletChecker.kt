/*
 * Pays a USDC amount from the local wallet to an owner address and returns the lowercased
 * transaction hash as a Proof. The checks run in a fixed order: payments enabled for the amount,
 * USDC token present, wallet address equal to the identity's Ethereum address, balance covering
 * the amount, and nonce available. Each failed check throws an IllegalStateException carrying a
 * localized message, and no transfer is sent.
 */
package app.chat2

import android.content.Context
import app.wallet.Identity
import app.wallet3.PaymentRequests
import app.wallet3.Proof
import com.bratenor.messenger.foss.R
import java.math.BigInteger
import java.util.Locale

internal suspend fun paidWalletChecker(
    amount: Long, context: Context, ownerAddress: String
): Proof {
    if (!PaymentRequests.isPaymentEnabled(amount)) {
        throw IllegalStateException(
            context.getString(R.string.paid_err_unavailable)
        )
    }
    val walletRepo = WalletRepo(context)
    val usdc = walletRepo.getUsdcToken()
        ?: throw IllegalStateException(
            context.getString(R.string.paid_err_unavailable)
        )

    val poseidonAddr = Identity.getEthAddress(context)
    // A missing identity address counts as a mismatch, and addresses are compared without regard
    // to hex letter case.
    if (poseidonAddr == null
        || !walletRepo.getAddress().equals(poseidonAddr, ignoreCase = true)
    ) {
        throw IllegalStateException(
            context.getString(R.string.paid_err_wallet_mismatch)
        )
    }

    val needed = BigInteger.valueOf(amount)

    val balance = walletRepo.getTokenBalance(walletRepo.getAddress())
        ?: throw IllegalStateException(
            context.getString(R.string.paid_err_balance_check)
        )
    if (balance < needed) {
        throw IllegalStateException(
            context.getString(R.string.paid_err_no_usdc)
        )
    }

    val nonce = walletRepo.getNonce()
        ?: throw IllegalStateException(
            context.getString(R.string.paid_err_balance_check)
        )
    // getOrThrow rethrows the send failure's own exception, not one with a localized message.
    val txHash = walletRepo.sendToken(usdc, ownerAddress, needed, nonce).getOrThrow()

    // Locale.ROOT keeps the hex lowercasing independent of the device locale.
    return Proof(txHash.lowercase(Locale.ROOT))
}
