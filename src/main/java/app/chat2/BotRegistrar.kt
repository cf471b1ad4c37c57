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
        val createdAt = System.currentTimeMillis()
        // The owner signs the bot address, owner, name and createdAt. The same createdAt goes in
        // the request so the signed text can be rebuilt.
        val signature = Wallet.signMessage(
            context,
            "rfm-bot-authorize-v1:${bot.address}|$owner|$botName|$createdAt",
        )
        ApiClient.get(context).registerBot(
            BotRegisterRequest(
                botAddress = bot.address,
                botPubkey = bot.publicKey,
                botBinding = bot.signBinding(),
                botName = botName,
                displayName = displayName?.takeIf { !it.isBlank() },
                createdAt = createdAt,
                ownerSignature = signature,
                tokenHash = bot.tokenHash,
            ),
        )
        // The request carries only tokenHash; the raw token is returned to the caller here.
        Result.success(NodeCreateResult(bot.token, bot.address, botName))
    } catch (error: Throwable) {
        Result.failure(error)
    }
}
