/*
 * Wraps a call to AvatarKt.Avatar as a Compose content lambda holding the avatar's name, size,
 * byte data and MIME type, plus a changed mask and flags. Both invoke and renderPanel branch on
 * mode, but every branch makes the same call, so mode never changes what is drawn.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class BytesPanelLambda(
    val data: ByteArray,
    val name: String,
    val size: Int,
    val mimeType: String,
    val changed: Int,
    val flags: Int,
    val mode: Int,
) : Function2<Composer, Int, Unit> {

    fun renderPanel(p1: Composer, p2: Int) {
        val panelMode = this.mode
        val changedFlags = this.changed
        when (panelMode) {
            // Avatar takes name and size before data, unlike the constructor's order. The stored
            // changed value is sent with bit 0 set, e.g. 4 arrives as updateChangedFlags(5), and
            // flags passes through unchanged.
            0 -> AvatarKt.Avatar(
                name,
                size,
                data,
                mimeType,
                p1,
                updateChangedFlags(changedFlags or 1),
                flags
            )

            else -> AvatarKt.Avatar(
                name,
                size,
                data,
                mimeType,
                p1,
                updateChangedFlags(changedFlags or 1),
                flags
            )
        }
    }

    override fun invoke(p1: Composer, p2: Int) {
        when (mode) {
            0 -> renderPanel(p1, p2)
            else -> renderPanel(p1, p2)
        }
    }
}
