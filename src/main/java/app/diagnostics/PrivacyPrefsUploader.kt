/*
 * Sends the four flags from a ChatPrivacyFlags snapshot to the server as one updatePrivacyPrefs
 * request built with ApiClient.
 */
package app.diagnostics

import android.content.Context
import app.chat.ChatPrivacyFlags
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.PrivacyPrefsRequest

internal class PrivacyPrefsUploader(
    private val context: Context,
    private val settings: ChatPrivacyFlags
) {
    suspend fun upload() {
        // runCatching absorbs any failure from the request, so upload returns normally and the
        // caller is never told whether the server accepted it.
        runCatching {
            ApiClient.get(context).updatePrivacyPrefs(
                PrivacyPrefsRequest(
                    hideLastSeen = settings.hideLastSeen,
                    hideReadReceipts = settings.hideReadReceipts,
                    hideTyping = settings.hideTyping,
                    walletNotifyOff = settings.walletNotifyOff
                )
            )
        }
    }
}
