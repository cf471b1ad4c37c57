/*
 * Asks the API whether a bot username can be used, giving true only when the response is both
 * valid and available.
 */
package app.chat2

import android.content.Context
import com.bratenor.messenger.network.ApiClient

class BotUsernameChecker(
    private val context: Context,
    private val username: String,
) {
    suspend operator fun invoke(): Result<Boolean> = try {
        val response = ApiClient.get(context).botUsernameAvailable(username)
        Result.success(response.valid && response.available)
    } catch (error: Throwable) {
        Result.failure(error)
    }
}
