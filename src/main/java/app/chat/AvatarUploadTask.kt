/*
 * Uploads an avatar to the server as a Base64 string through ApiClient and runs as a suspend block
 * that ignores its scope; failures are only logged.
 */
package app.chat

import android.content.Context
import android.util.Base64
import android.util.Log
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.AvatarUploadRequest
import kotlinx.coroutines.CoroutineScope

internal class AvatarUploadTask(private val context: Context, private val avatar: ByteArray?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A null or empty avatar is still sent, as an empty string.
            val b64 = if (avatar != null && avatar.isNotEmpty())
                Base64.encodeToString(avatar, Base64.NO_WRAP) else ""
            val resp = ApiClient.get(context).uploadAvatar(AvatarUploadRequest(b64))
            // An unsuccessful response is logged with its HTTP code and never thrown.
            if (!resp.isSuccessful) Log.w("AvatarStore", "uploadAvatar HTTP ${resp.code()}")
        } catch (e: Throwable) {
            Log.w("AvatarStore", "uploadAvatar failed: ${e.message}")
        }
    }
}
