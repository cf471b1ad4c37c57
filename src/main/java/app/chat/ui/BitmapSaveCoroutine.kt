/*
 * Saves a bitmap for an attachment by running SaveBitmapCoroutine inside withContext on sg.l0_2.b,
 * so the caller suspends until the save returns.
 */
package app.chat.ui

import android.content.Context
import android.graphics.Bitmap
import app.chat.AttachmentMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class BitmapSaveCoroutine(
    val context: Context,
    val bitmap: Bitmap,
    val state: AttachmentMessage,
) {
    suspend fun invoke(scope: CoroutineScope) {
        withContext(sg.l0_2.b) {
            SaveBitmapCoroutine(context, bitmap, state, null).invoke(this)
        }
    }
}
