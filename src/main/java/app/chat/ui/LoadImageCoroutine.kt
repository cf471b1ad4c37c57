/*
 * Suspending loader that downloads attachment bytes and then publishes either a new
 * RoundVideoMessage built from them or an error flag through the supplied Compose states.
 */
package app.chat.ui

import android.content.Context
import app.chat.AttachmentMessage
import app.chat.RoundVideoMessage
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoadImageCoroutine(imageId: Int, context: Context, cache: AttachmentMessage, loading: MutableState<Boolean>, error: MutableState<Boolean>, image: MutableState<RoundVideoMessage>) {
    val bs = withContext(Dispatchers.IO) { AttachmentDownloadCoroutine(context, cache).invoke(this) }
    loading.value = false
    // 8388608 is 8 × 1024 × 1024 bytes; a null result or a larger array sets the error flag and
    // leaves the image state unchanged, while loading is already cleared in both cases.
    if (bs != null && bs.size <= 8388608) {
        val b2 = RoundVideoMessage(imageId, bs)
        image.value = b2
    } else {
        error.value = true
    }
}
