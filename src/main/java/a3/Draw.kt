@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "ClassName", "FunctionName")

package a3

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import app.compose.isDefault

// Drawing under the names compiled code uses (sizes, offsets and colours as packed Longs; import a3.*).
typealias g_2 = DrawScope

object j_2 {
    @JvmField val a: DrawStyle = Fill
}

/** Stroke(width, miter, cap, join); a set bit of [defaults] keeps that argument's default. */
fun k_2(width: Float, miter: Float, cap: Int, join: Int, defaults: Int): Stroke = Stroke(
    width = if (isDefault(defaults, 0)) 0f else width,
    miter = if (isDefault(defaults, 1)) Stroke.DefaultMiter else miter,
    cap = if (isDefault(defaults, 2)) Stroke.DefaultCap else StrokeCap(cap),
    join = if (isDefault(defaults, 3)) Stroke.DefaultJoin else StrokeJoin(join),
)

private fun offsetOf(value: Any): Offset = if (value is Offset) value else Offset(value as Long)

/** drawRoundRect(color, topLeft, size, cornerRadius, style). */
fun DrawScope.Companion.B0(scope: DrawScope, color: Long, topLeft: Any, size: Long, cornerRadius: Long, style: DrawStyle, defaults: Int) =
    scope.drawRoundRect(
        Color(color.toULong()),
        if (isDefault(defaults, 1)) Offset.Zero else offsetOf(topLeft),
        if (isDefault(defaults, 2)) scope.size else Size(size),
        if (isDefault(defaults, 3)) CornerRadius.Zero else CornerRadius(cornerRadius),
        if (isDefault(defaults, 4)) Fill else style,
    )

/** drawPath(path, color, alpha, style). */
fun DrawScope.Companion.c0(scope: DrawScope, path: Path, color: Long, alpha: Float, style: DrawStyle, defaults: Int) =
    scope.drawPath(path, Color(color.toULong()), if (isDefault(defaults, 2)) 1f else alpha, if (isDefault(defaults, 3)) Fill else style)

/** The size in px of [dp]. */
fun DrawScope.a0(dp: Float): Float = Dp(dp).toPx()

/** The drawing area's size, packed. */
fun DrawScope.f(): Long = size.packedValue
