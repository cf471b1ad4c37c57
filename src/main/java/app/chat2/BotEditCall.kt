/*
 * Sends a bot's new display name, username and optional enabled flag through the API client,
 * returning any thrown error as a failed Result.
 */
package app.chat2

import android.content.Context
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.BotEditRequest

internal suspend fun botEditCall(
    context: Context, botId: String,
    displayName: String, username: String, enabled: Boolean?
): Result<Unit> {
    return try {
        val api = ApiClient.get(context)
        api.editBot(botId, BotEditRequest(displayName, username, enabled))
        Result.success(Unit)
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
