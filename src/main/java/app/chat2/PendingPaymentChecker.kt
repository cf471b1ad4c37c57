/*
 * Confirms one pending paid transfer and, once it is confirmed, marks it paid and stores it in the
 * repository. run waits a second, then verifyTransferWithRetry polls tokenTransferVerifier until
 * it gets a definite answer, the wallet changes or the attempts run out. Whatever happens, run
 * removes the transfer's txHash from repository.activeAddrs at the end.
 */
package app.chat2

import android.util.Log
import app.chat.PaidMessages
import app.chat.PendingTransfer
import app.wallet.Identity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class PendingPaymentChecker(
    private val repository: ChatRepository,
    private val message: PendingTransfer
) {
    suspend fun run() {
        try {
            val currentAddress = Identity.getEthAddress(repository.context) ?: return

            delay(1000)

            val confirmed = verifyTransferWithRetry(currentAddress)
            if (!confirmed) return

            // Store only when the message actually left the pending state
            val paid = PaidMessages.resolvePending(message, true)
            if (paid) {
                repository.storePaidMessage(message)
            }
        } finally {
            repository.activeAddrs.remove(message.txHash)
        }
    }

    private suspend fun verifyTransferWithRetry(
        currentAddress: String
    ): Boolean {
        // There are up to 60 attempts, and a null result (no answer or an exception) waits 5000
        // ms, so giving up takes about 60 × 5 s = 300 s.
        for (attempt in 0 until 60) {
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    tokenTransferVerifier(
                        repository.context, message, currentAddress
                    )
                }
            }.getOrNull()

            // Stop if the active wallet changed while verifying
            val freshAddress = Identity.getEthAddress(repository.context)
                ?: return false

            if (!freshAddress.equals(currentAddress, ignoreCase = true)) {
                return false
            }

            // false is a definite rejection, so the pending entry is resolved as unpaid here,
            // while true returns without resolving and leaves that to run.
            when (result) {
                true -> return true
                false -> {
                    Log.w("ChatRepository", "оплата сообщения от " +
                        "${message.from.take(10)}… не подтвердилась — отброшено")
                    PaidMessages.resolvePending(message, false)
                    return false
                }
                null -> delay(5000)
            }
        }
        return false
    }
}
