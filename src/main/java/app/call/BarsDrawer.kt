/*
 * Draws a four-bar signal indicator scaled to the canvas, lighting the first barCount bars with
 * activeColor and the rest with idleColor.
 */
package app.call

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class BarsDrawer(
    private val barCount: Int,
    private val activeColor: Long,
    private val idleColor: Long,
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val barSpacing = canvas.size.width * 0.12f
        // Three gaps of 12% width sit between four equal bars; for width 100, spacing is 12 and
        // each bar is (100 - 36) / 4 = 16 wide, so x runs 0, 28, 56, 84.
        val barWidth = (canvas.size.width - barSpacing * (4 - 1)) / 4
        // Four bars growing from the bottom edge; the first barCount use the active colour
        repeat(4) { index ->
            val barHeight = canvas.size.height * (0.3f + index * 0.23f)
            val x = index * (barWidth + barSpacing)
            val y = canvas.size.height - barHeight
            canvas.drawRect(
                Color((if (index < barCount) activeColor else idleColor).toULong()),
                Offset(x, y),
                Size(barWidth, barHeight),
            )
        }
    }
}
