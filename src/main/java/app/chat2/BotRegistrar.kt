/*
 * Registers a new bot owned by the current wallet and returns its token, address and name, or any
 * thrown error, as a Result. It creates a fresh bot wallet, signs an authorization message with
 * the owner's wallet, and sends both in the registration request.
 */
package app.chat2

import android.content.Context
import app.wallet.Wallet
import app.wallet.WalletFactory
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.BotRegisterRequest

class BotRegistrar(
    private val context: Context,
    private val botName: String,
    private val displayName: String?,
) {
    suspend operator fun invoke(): Result<NodeCreateResult> = try {
        val owner = Wallet.getAddress(context)
        val bot = WalletFactory.createBotWallet()
        // The same createdAt goes into the signed message and the request.
        val createdAt = System.currentTimeMillis()
        // The message joins bot address, owner, bot name and createdAt with "|", so a change to
        // any of them needs a new signature.
        val signature = Wallet.signMessage(
            context,
            "rfm-bot-authorize-v1:${bot.address}|$owner|$botName|$createdAt",
        )
        ApiClient.get(context).registerBot(
            BotRegisterRequest(
                botEthAddress = bot.address,
                botP256Pubkey = bot.publicKey,
                botBindingSig = bot.signBinding(),
                username = botName,
                about = displayName?.takeIf { !it.isBlank() },
                createdAt = createdAt,
                certSig = signature,
                tokenHash = bot.tokenHash,
            ),
        )
        Result.success(NodeCreateResult(bot.token, bot.address, botName))
    } catch (error: Throwable) {
        Result.failure(error)
    }
}
