/*
 * Revokes one bot through the API with a wallet-signed request, returning any thrown error as a
 * failed Result.
 */
package app.chat2

import android.content.Context
import app.wallet.Wallet
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.BotRevokeRequest

class BotRevokeSender(
    private val context: Context,
    private val botId: String,
) {
    suspend fun send(): Result<Unit> {
        return try {
            val wallet = Wallet.getAddress(context)
            val ts = System.currentTimeMillis()
            // The signed text carries botId, wallet address and ts, and the same ts is sent as
            // revokedAt, so the two must stay equal.
            val sig = Wallet.signMessage(
                context,
                "rfm-bot-revoke-v1:$botId|$wallet|$ts"
            )
            ApiClient.get(context).revokeBot(
                botId,
                BotRevokeRequest(revokedAt = ts, sig = sig)
            )
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
