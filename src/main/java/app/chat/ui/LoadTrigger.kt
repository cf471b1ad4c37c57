/*
 * Callback that marks the image as loading, clears any earlier error, then launches
 * LoadImageCoroutine in the given scope, which clears loading once the download ends.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.chat.AttachmentMessage
import app.chat.RoundVideoMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoadTrigger(
    val scope: CoroutineScope,
    val loadingState: MutableState<Boolean>,
    val errorState: MutableState<Boolean>,
    val imageId: Int,
    val context: Context,
    val cache: AttachmentMessage,
    val imageState: MutableState<RoundVideoMessage>
) : Function0<Unit> {

    override fun invoke() {
        // Both flags change synchronously before the launch, so the new state is visible even
        // before the coroutine starts.
        loadingState.value = true
        errorState.value = false
        scope.launch { LoadImageCoroutine(imageId, context, cache, loadingState, errorState, imageState) }
    }
}
