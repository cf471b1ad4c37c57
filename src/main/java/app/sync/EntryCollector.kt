package app.sync

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerType

/**
 * Claims a stylus or eraser drag for the owner, but only after it moves past the slop and the
 * owner accepts it.
 */
class EntryCollector(
    private val owner: EntryOwner
) {
    suspend operator fun invoke(scope: AwaitPointerEventScope) {
        with(scope) {
            // The Initial pass sees the down before children do, and requireUnconsumed skips downs
            // already claimed.
            val firstDown = awaitFirstDown(requireUnconsumed = true, pass = PointerEventPass.Initial)
            // Only stylus and eraser pointers are tracked
            if (firstDown.type != PointerType.Stylus && firstDown.type != PointerType.Eraser) {
                return
            }

            val position = firstDown.position
            // The bounds are half-open, so a down at exactly size.width or size.height counts as
            // outside.
            val inBounds = position.x >= 0f && position.x < size.width &&
                position.y >= 0f && position.y < size.height
            // Downs outside the bounds of an unfocused owner are only seen in the main pass
            val pass = if (!owner.focused && !inBounds) PointerEventPass.Main else PointerEventPass.Initial

            // Wait until the pointer moves past the slop before the timeout runs out
            var exceeded: PointerInputChange? = null
            while (true) {
                val change = awaitPointerEvent(pass).changes.firstOrNull {
                    !it.isConsumed && it.id == firstDown.id && it.pressed
                } ?: break
                // Stopping here leaves exceeded null, so a pointer held in place is never claimed.
                if (change.uptimeMillis - firstDown.uptimeMillis >= viewConfiguration.c()) {
                    break
                }
                if ((change.position - firstDown.position).getDistance() > viewConfiguration.d()) {
                    exceeded = change
                    break
                }
            }

            // Nothing is consumed when the pointer lifted, timed out or the owner declined.
            if (exceeded == null || !owner.onSlopExceeded()) {
                return
            }
            exceeded.consume()

            // Consume the rest of this pointer's changes
            while (true) {
                val change = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull {
                    !it.isConsumed && it.id == firstDown.id && it.pressed
                } ?: return
                change.consume()
            }
        }
    }
}
