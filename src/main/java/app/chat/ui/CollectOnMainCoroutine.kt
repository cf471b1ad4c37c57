/*
 * Builds a pointer-input block that waits on the Main pass for the pointer to lift or cancel. It
 * then sets ready and returns the up change, or null on cancellation.
 */
package app.chat.ui

import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref

fun collectOnMainCoroutine(
    ready: Ref.BooleanRef
): suspend AwaitPointerEventScope.() -> PointerInputChange? = {
    val change = waitForUpOrCancellation(PointerEventPass.Main)
    ready.element = true
    change
}
