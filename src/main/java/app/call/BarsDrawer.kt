package app.call

import app.core.dg_2
import app.telemetry.mh_2

class BarsDrawer(
    private val barCount: Int,
    private val activeColor: Long,
    private val idleColor: Long,
) : (a3.g_2) -> Unit {
    override fun invoke(canvas: a3.g_2) {
        val barSpacing = x2.f_2.d(canvas.f()) * 0.12f
        // For an extent of 100, spacing is 12 and each bar is (100 - 36) / 4 = 16, so four bars
        // and three gaps fill it exactly.
        val barWidth = (x2.f_2.d(canvas.f()) - barSpacing * (4 - 1)) / 4
        // Four bars growing from the bottom edge; the first barCount use the active colour
        repeat(4) { index ->
            val barHeight = x2.f_2.b(canvas.f()) * (0.3f + index * 0.23f)
            val x = index * (barWidth + barSpacing)
            val y = x2.f_2.b(canvas.f()) - barHeight
            a3.g_2.p(
                canvas,
                if (index < barCount) activeColor else idleColor,
                dg_2.b(x, y),
                mh_2.c(barWidth, barHeight),
                0.0f,
                120,
            )
        }
    }
}
