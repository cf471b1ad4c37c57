package app.ui.dialogs

import common.Frames
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import platform.FramePolicy

// Checks the host view's screen location once per frame and refreshes the bounds when it moved.
suspend fun CoroutineScope.watchPosition(view: GroupViewModel) {
    while (isActive) {
        Frames.checkPolicy(coroutineContext[FramePolicy.Key])
        kotlin.jvm.internal.k_2.o(coroutineContext).o(ViewLambda.writeTitle)
        // Destructuring copies the old coordinates as ints before the array is refreshed in place,
        // so the two pairs can be compared.
        val (startX, startY) = view.locationOnScreen
        view.hostView.getLocationOnScreen(view.locationOnScreen)
        val (endX, endY) = view.locationOnScreen
        if (startX != endX || startY != endY) {
            view.updateParentBounds()
        }
    }
}
