/*
 * Searches the bot catalog through ApiClient, keeps only well-formed entries, shortens their text
 * fields, and returns the list, or any thrown error, as a Result.
 */
package app.chat2

import android.content.Context
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.BotCatalogDto

class BotCatalogLoader(
    private val context: Context,
    private val query: String,
) {
    suspend operator fun invoke(): Result<List<BotCatalogDto>> = try {
        // The query is trimmed and then cut to 64 characters, so "  abc  " is sent as "abc".
        val bots = ApiClient.get(context)
            .botCatalog(query.trim().take(64))
            .bots
            .filter {
                // An entry passes only if its address is 0x followed by exactly 40 hex digits and
                // its username is not blank.
                it.address.matches(Regex("^0x[0-9a-fA-F]{40}$")) && !it.username.isBlank()
            }
        // Usernames are cut to 32 characters and a non-null about to 512, while a null about stays
        // null.
        Result.success(
            bots.map { dto ->
                dto.copy(
                    username = dto.username.take(32),
                    about = dto.about?.let { it.take(512) },
                )
            },
        )
    } catch (error: Throwable) {
        Result.failure(error)
    }
}
