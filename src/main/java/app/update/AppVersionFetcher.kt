/*
 * Queries up to two randomly ordered download sources for app version JSON and returns each object
 * that parsed, possibly none.
 */
package app.update

import android.content.Context
import app.core.ComposeHelpers
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import okhttp3.Request
import java.util.ArrayList

internal class AppVersionFetcher(private val context: Context) {

    suspend fun fetch(): List<JsonObject> {
        val list = ArrayList<JsonObject>()
        // Shuffling before take(2) spreads requests across sources and caps network calls at two
        // per fetch.
        for ((root, client) in ComposeHelpers.shuffledCopy(
            AppUpdater.resolveDownloadSources(context, 15L)
        ).take(2)) {
            // Any exception from one source is dropped so the other can still contribute;
            // non-success responses and non-object JSON become null and are skipped.
            runCatching {
                // The root is joined without a separator, so it must end with a slash.
                val req = Request.Builder().url("${root}api/app/version").build()
                client.newCall(req).execute().use { resp ->
                    if (resp.isSuccessful) {
                        Json.Default
                            .parseToJsonElement(resp.body?.string().orEmpty()) as? JsonObject
                    } else null
                }
            }.onSuccess { it?.let(list::add) }
        }
        return list
    }
}
