package app.chat.ui

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/** Loads a picked avatar image on the IO dispatcher and hands the bytes up;
 *  toasts on failure. */
suspend fun avatarImportCoroutine(context: Context, uri: Uri, onLoaded: (ByteArray) -> Unit) {
    // Reading runs on the IO dispatcher. A null result means the image could not be loaded, and
    // the user gets a toast instead.
    val bytes = withContext(Dispatchers.IO) { loadAvatarBytes(context, uri) }
    if (bytes != null) {
        onLoaded(bytes)
    } else {
        Toast.makeText(context,
            context.getString(R.string.profile_avatar_import_failed), Toast.LENGTH_SHORT).show()
    }
}

/** The picked image as compact avatar JPEG bytes (AvatarImporter's steps), or null when it can't be read. */
private suspend fun loadAvatarBytes(context: Context, uri: Uri): ByteArray? =
    coroutineScope(AvatarImporter(context, uri, null) as suspend CoroutineScope.() -> ByteArray?)
