/*
 * Fetches the bot list from ApiClient.listMyBots and returns its bots field as a Result, turning
 * any thrown error into a failure.
 */
package app.chat2

import android.content.Context
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.BotInfoDto as BotInfo

class BotListLoader(private val context: Context) {
    suspend fun load(): Result<List<BotInfo>> {
        return try {
            Result.success(ApiClient.get(context).listMyBots().bots)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
