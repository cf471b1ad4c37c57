package app.wallet

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import app.chat.ui.AvatarImporter
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The own avatar, saved from a picked or taken image by AvatarImporter's steps (scaled JPEG, stored, uploaded). */
object ProfileStore {
    /** The image at [uri] as the own avatar: its bytes, or null when it can't be read. */
    suspend fun saveAvatar(ctx: Context, uri: Uri): ByteArray? =
        withContext(Dispatchers.IO, AvatarImporter(ctx, uri, null) as suspend CoroutineScope.() -> ByteArray?)

    /** A camera preview as the own avatar, through a cache file and the same steps. */
    suspend fun saveAvatar(ctx: Context, bitmap: Bitmap): ByteArray? {
        val file = File(ctx.cacheDir, "own_avatar_capture.png")
        withContext(Dispatchers.IO) { file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        return saveAvatar(ctx, Uri.fromFile(file))
    }
}
