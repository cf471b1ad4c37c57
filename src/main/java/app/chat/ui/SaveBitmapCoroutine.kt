/*
 * Encodes a bitmap as PNG in memory and writes the bytes to the gallery through MediaSaver. It
 * then switches to the main dispatcher to run a success or failure coroutine before returning the
 * Result of the save.
 */
package app.chat.ui

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import app.chat.ChatAttachment
import app.core.MediaSaver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream

/**
 * Saves [bitmap] as a PNG named after [request] and reports success or failure on the main thread.
 */
internal class SaveBitmapCoroutine(
    private val context: Context,
    private val bitmap: Bitmap,
    private val request: ChatAttachment,
) : suspend (CoroutineScope) -> Result<Uri> {

    override suspend fun invoke(scope: CoroutineScope): Result<Uri> {
        val out = ByteArrayOutputStream()
        // Compression runs outside runCatching, so an exception here is thrown to the caller
        // instead of being captured in the Result.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return runCatching {
            // A blank filename falls back to rf- plus the first eight characters of the id. For
            // example, id abcdef123456 gives rf-abcdef12.png, and an id shorter than eight
            // characters is used whole.
            val name = request.filename.ifBlank { "rf-" + request.id.take(8) + ".png" }
            MediaSaver.saveToGallery(context, out.toByteArray(), name, "image/png")
        }.onSuccess {
            // onSuccess and onFailure are inline, so withContext may suspend inside them. Each
            // returns the original Result unchanged.
            withContext(Dispatchers.Main, ImageSavedCoroutine(context, null))
        }.onFailure {
            withContext(Dispatchers.Main, ImageSaveFailedCoroutine(context, null))
        }
    }
}
