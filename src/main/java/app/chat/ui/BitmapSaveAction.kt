/*
 * Click handler that launches one of three coroutines in the supplied scope, passing along the
 * context, the attachment and, where that coroutine takes it, the bitmap.
 */
package app.chat.ui

import android.content.Context
import android.graphics.Bitmap
import app.chat.AttachmentMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BitmapSaveAction private constructor(
    val mode: Int,
    val scope: CoroutineScope,
    val context: Context,
    val bitmap: Bitmap?,
    val cache: AttachmentMessage
) : Function0<Unit> {

    /**
     * Putting the bitmap first selects mode 0; the next constructor differs only in argument order
     * and selects mode 1, and the primary constructor is private, so these two are the only ways
     * in.
     */
    constructor(bitmap: Bitmap?, scope: CoroutineScope, context: Context, cache: AttachmentMessage) : this(0, scope, context, bitmap, cache)

    constructor(scope: CoroutineScope, context: Context, bitmap: Bitmap?, cache: AttachmentMessage) : this(1, scope, context, bitmap, cache)

    override fun invoke() {
        when (mode) {
            // Mode 0 runs BitmapSaveCoroutine when a bitmap is present and otherwise runs
            // ChannelJoinCoroutine without one; mode 1 hands the bitmap over even when it is null.
            0 -> if (bitmap != null) {
                scope.launch { BitmapSaveCoroutine(context, bitmap, cache).invoke(this) }
            } else {
                scope.launch { ChannelJoinCoroutine(context, cache).invoke(this) }
            }
            else -> scope.launch { BitmapActionCoroutine(context, bitmap, cache).invoke(this) }
        }
    }
}
