/*
 * Compose content lambda that draws MapTileLayer.TileLayer with the stored offsets, count, style
 * and typography state. It sends flags with bit 0 set through updateChangedFlags as the changed
 * mask and passes changedFlags unchanged as the final argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.flow.ComposeTypography

class SliderPanelLambda(
    val offsetX: Double,
    val offsetY: Double,
    val count: Int,
    val style: Int,
    val state: ComposeTypography,
    val flags: Int,
    val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        MapTileLayer.TileLayer(
            offsetX,
            offsetY,
            count,
            style,
            state,
            p1,
            updateChangedFlags(flags or 1),
            changedFlags
        )
    }
}
