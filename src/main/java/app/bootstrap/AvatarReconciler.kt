/*
 * Re-uploads the user's own avatar from a Base64 string kept in shared preferences, decoding and
 * re-encoding it first; any failure in reading, encoding or uploading is caught and logged as a
 * warning.
 */
package app.bootstrap

import android.util.Base64
import android.util.Log
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.AvatarUploadRequest

internal class AvatarReconciler(private val app: NoraApp) {
    suspend fun run() {
        runCatching {
            val prefs = app.applicationContext.getSharedPreferences("rf_avatar", 0)
            val b64 = prefs.getString("own_avatar_b64", null)
            // A malformed string decodes to null instead of throwing, so a bad or missing value
            // skips the upload.
            val bytes = b64?.let { runCatching { Base64.decode(it, 2) }.getOrNull() }
            if (bytes != null && bytes.isNotEmpty()) {
                val encoded = Base64.encodeToString(bytes, 2)
                val api = ApiClient.get(app)
                api.uploadAvatar(AvatarUploadRequest(encoded))
            }
        }.onFailure {
            Log.w("NoraApp", "avatar reconcile failed: ${it.message}")
        }
    }
}
