/*
 * Compose content lambda that renders an attachment thumbnail through ChatMediaUi.renderThumbnail
 * using the stored message, stroke width and enabled state. The stored changed mask goes through
 * updateChangedFlags with bit 0 set, e.g. 0 becomes 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.chat.AttachmentMessage
import app.core.ChatMediaUi

class ToggleLambda(
    val state: AttachmentMessage,
    val strokeWidth: Float,
    val enabled: Boolean,
    val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        val flags = updateChangedFlags(changed or 1)
        val width = this.strokeWidth
        val isEnabled = this.enabled
        ChatMediaUi.renderThumbnail(state, width, isEnabled, p1, flags)
    }
}
