@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.dp
import app.chat.AttachmentMessage
import app.compose.invokeComposable

/**
 * The media helpers that other screens call as ChatMediaUi.*: the Result helpers of the
 * compiled coroutine bodies (a failed step is kept as a Result failure value).
 */
object ChatMediaUi {
    // Rethrows the exception held by a failure value; any other value passes.
    @JvmStatic
    fun throwIfFailure(value: Any?) {
        if (value is Result.Failure) throw value.exception
    }

    @JvmStatic
    fun throwOnFailure(value: Any?) = throwIfFailure(value)

    // Wraps an exception as a failure value, the form Result keeps it in.
    @JvmStatic
    fun toFailure(exception: Throwable): Any = createFailure(exception)

    @JvmStatic
    fun createFailure(exception: Throwable): Any = kotlin.createFailure(exception)

    suspend fun saveAttachment(context: Context, att: AttachmentMessage) = app.core.saveAttachment(context, att)

    fun writeToDownloads(context: Context, bytes: ByteArray, filename: String, mime: String) =
        app.core.writeToDownloads(context, bytes, filename, mime)

    // The attachment thumbnail as compiled callers draw it: the size in dp as a plain float.
    fun renderThumbnail(att: AttachmentMessage, size: Float, isOut: Boolean, composer: Composer, changed: Int) =
        invokeComposable(composer) { app.core.renderThumbnail(att, size.dp, isOut) }
}
