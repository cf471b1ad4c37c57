package app.chat2

import android.content.Context
import com.bratenor.messenger.network.BotCatalogDto
import com.bratenor.messenger.network.BotInfoDto as BotInfo

/**
 * The bots API of the node as the bot screens call it: create, list, search, check a username,
 * edit and revoke. Each call returns a Result and never throws.
 */
object RemoteMessageFetcher {
    val instance: RemoteMessageFetcher get() = this

    /** Creates a bot named [botName] owned by this wallet. */
    suspend fun fetchPair(context: Context, botName: String, displayName: String?): Result<NodeCreateResult> =
        BotRegistrar(context, botName, displayName)()

    /** The bots this wallet owns. */
    suspend fun fetchConfig(context: Context): Result<List<BotInfo>> = BotListLoader(context).load()

    /** Public bots matching [query]. */
    suspend fun fetchAccountInfo(context: Context, query: String): Result<List<BotCatalogDto>> =
        BotCatalogLoader(context, query)()

    /** Revokes the bot [botId]. */
    suspend fun fetchAttachment(context: Context, botId: String): Result<Unit> = BotRevokeSender(context, botId).send()

    /** Whether [username] is valid and free for a bot. */
    suspend fun fetchStatus(context: Context, username: String): Result<Boolean> = BotUsernameChecker(context, username)()

    /** Saves the bot's name, username and enabled flag. */
    suspend fun submitRequest(
        context: Context, botId: String, displayName: String, username: String, enabled: Boolean?,
    ): Result<Unit> = botEditCall(context, botId, displayName, username, enabled)
}
