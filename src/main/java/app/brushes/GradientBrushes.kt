package app.brushes

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** Brush.verticalGradient for hand-written code that holds colours as packed Longs. */
object GradientBrushes {
    /** Bits 1 and 2 of [defaults] leave startY and endY at the gradient's full height. */
    @JvmStatic
    fun verticalGradient(colors: List<Long>, startY: Float, endY: Float, defaults: Int): Brush = Brush.verticalGradient(
        colors.map { Color(it.toULong()) },
        if (defaults and 2 != 0) 0f else startY,
        if (defaults and 4 != 0) Float.POSITIVE_INFINITY else endY,
    )
}
