/*
 * Draws an illustration onto a DrawScope: two gradient-filled rounded rectangles sized from the
 * canvas, each with a row of three small dots. The first rectangle uses a vertical gradient from
 * the primary to the secondary color. The second uses a linear gradient of the accent and track
 * colors from its top-left to its bottom-right corner. Dots are centred on each shape at
 * horizontal offsets of -16, 0 and +16. The private helpers at the end map the packed-Long
 * arguments onto Brush and DrawScope calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "ClassName")

package app.chat5

import a3.f
import a3.g_2
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.core.dg_2
import app.core.oa_2
import app.telemetry.mh_2
import y2.b
import y2.d
import y2.v_2

class ProgressRingCanvas(
    private val primaryColor: Long,
    private val secondaryColor: Long,
    private val accentColor: Long,
    private val trackColor: Long,
) : (Any?) -> Unit {
    override fun invoke(drawScope: Any?) {
        val canvas = drawScope as g_2
        // The two values taken from canvas.f() serve as width and height, and every size below
        // scales with them.
        val width = x2.f_2.d(canvas.f())
        val height = x2.f_2.b(canvas.f())
        // Example with width 200 and height 100: radius 56, ringSize 50, ringTopLeft 25 and
        // ringDiameter 134.
        val radius = height * 0.56f
        val ringInset = 6f
        val ringSize = radius - ringInset
        val ringTopLeft = ringSize / 2f
        // The vertical gradient runs from y = ringInset to y = radius, which is 6 to 56 in the
        // example.
        val ringBrush = ai_2.m(
            oa_2.w(arrayOf(v_2(primaryColor), v_2(secondaryColor))),
            ringInset,
            radius,
            8,
        )
        val ringDiameter = width * 0.7f - ringInset
        // The first shape starts at (6, 6) and is ringDiameter by ringSize. Its corner radius is
        // half its height on both axes, so its ends are fully rounded.
        g_2.m0(
            canvas,
            ringBrush,
            dg_2.b(ringInset, ringInset),
            mh_2.c(ringDiameter, ringSize),
            b0.f_2.a(ringTopLeft, ringTopLeft),
            null,
            240,
        )
        // With 200 by 100, the inner shape spans x 56 to 194 and y 40 to 94. That gives innerWidth
        // 138, innerHeight 54 and innerRadius 27, again half the height.
        val innerInset = width * 0.28f
        val innerTopInset = height * 0.4f
        val innerSize = width - ringInset
        val innerBottom = height - ringInset
        val innerHeight = innerBottom - innerTopInset
        val innerRadius = innerHeight / 2f
        // The linear gradient spans exactly the inner shape's own bounds, corner to corner.
        val innerBrush = ai_2.e(
            oa_2.w(arrayOf(v_2(accentColor), v_2(trackColor))),
            dg_2.b(innerInset, innerTopInset),
            dg_2.b(innerSize, innerBottom),
            8,
        )
        val innerWidth = innerSize - innerInset
        g_2.m0(
            canvas,
            innerBrush,
            dg_2.b(innerInset, innerTopInset),
            mh_2.c(innerWidth, innerHeight),
            b0.f_2.a(innerRadius, innerRadius),
            null,
            240,
        )
        // The first row sits on the first shape's vertical centre, 25 + 6 = 31 in the example. It
        // is spread around its horizontal centre, 134 / 2 + 6 = 73, so the dots fall at x = 57, 73
        // and 89.
        val positionY = ringTopLeft + ringInset
        val positionX = ringDiameter / 2f + ringInset
        val dotOffsets = oa_2.w(arrayOf(-16.0F, 0.0F, 16.0F))
        val floatX = positionY
        for (element in dotOffsets) {
            val offset = (element as Number).toFloat()
            val start = dg_2.b(positionX + offset, floatX)
            val dotRadius = 4.5f
            val dotColor = v_2.b(accentColor, 0.55f)
            g_2.o0(canvas, dotColor, dotRadius, start, null, 0, 120)
        }
        // The second row is centred on the inner shape: y = 40 + 27 = 67 and x = 138 / 2 + 56 =
        // 125, so the dots fall at 109, 125 and 141.
        val floatX2 = innerTopInset + innerRadius
        val positionX2 = (innerWidth / 2f) + innerInset
        for (element in oa_2.w(arrayOf(-16.0F, 0.0F, 16.0F))) {
            val offset = (element as Number).toFloat()
            g_2.o0(
                canvas,
                v_2.b(v_2.d, 0.85f),
                4.5f,
                dg_2.b(positionX2 + offset, floatX2),
                null,
                0,
                120,
            )
        }
    }
}

// The gradients, drawing calls and colour of the compiled form, called only here (sizes, corner
// radii and colours as packed Longs; 8 keeps the gradient's default tile mode).
private object ai_2 {
    /**
     * startY and endY are y coordinates, and defaults is not read.
     */
    fun m(colors: List<Color>, startY: Float, endY: Float, defaults: Int): Brush =
        Brush.verticalGradient(colors, startY, endY)

    fun e(colors: List<Color>, start: Offset, end: Offset, defaults: Int): Brush =
        Brush.linearGradient(colors, start, end)
}

/**
 * Treats the Long as the raw packed bits of a Compose Color.
 */
private fun v_2(color: Long): Color = Color(color.toULong())

/** drawRoundRect(brush, topLeft, size, cornerRadius) with the default alpha and style. */
private fun DrawScope.Companion.m0(
    scope: DrawScope, brush: Brush, topLeft: Offset, size: Long, cornerRadius: Long, style: Any?, defaults: Int,
) = scope.drawRoundRect(brush, topLeft, Size(size), CornerRadius(cornerRadius))

/** drawCircle(color, radius, center) with the default alpha and style. */
private fun DrawScope.Companion.o0(
    scope: DrawScope, color: Long, radius: Float, center: Offset, style: Any?, alpha: Int, defaults: Int,
) = scope.drawCircle(Color(color.toULong()), radius, center)
