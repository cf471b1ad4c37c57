@file:Suppress("ClassName")

package androidx.compose.foundation.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.compose.isDefault

/** Size modifiers as compiled code calls them (sizes in dp as Floats, $default masks last). */
object d_2 {
    /** fillMaxSize(). */
    @JvmField val c: Modifier = Modifier.fillMaxSize()

    @JvmStatic fun a(modifier: Modifier, minWidth: Float, minHeight: Float) = modifier.defaultMinSize(Dp(minWidth), Dp(minHeight))
    @JvmStatic fun c(modifier: Modifier, fraction: Float) = modifier.fillMaxHeight(fraction)
    @JvmStatic fun e(modifier: Modifier, fraction: Float) = modifier.fillMaxWidth(fraction)
    @JvmStatic fun g(modifier: Modifier, height: Float) = modifier.height(Dp(height))
    @JvmStatic fun h(modifier: Modifier, min: Float, max: Float) = modifier.heightIn(Dp(min), Dp(max))
    @JvmStatic
    fun i(modifier: Modifier, min: Float, max: Float, defaults: Int) =
        modifier.heightIn(if (isDefault(defaults, 0)) Dp.Unspecified else Dp(min), if (isDefault(defaults, 1)) Dp.Unspecified else Dp(max))
    @JvmStatic fun o(modifier: Modifier, size: Float) = modifier.size(Dp(size))
    @JvmStatic fun p(modifier: Modifier, width: Float, height: Float) = modifier.size(Dp(width), Dp(height))
    @JvmStatic
    fun r(modifier: Modifier, minWidth: Float, minHeight: Float, maxWidth: Float, defaults: Int) =
        modifier.sizeIn(
            if (isDefault(defaults, 0)) Dp.Unspecified else Dp(minWidth),
            if (isDefault(defaults, 1)) Dp.Unspecified else Dp(minHeight),
            if (isDefault(defaults, 2)) Dp.Unspecified else Dp(maxWidth),
        )
    @JvmStatic fun s(modifier: Modifier, width: Float) = modifier.width(Dp(width))
    @JvmStatic fun t(modifier: Modifier, min: Float, max: Float) = modifier.widthIn(Dp(min), Dp(max))
    @JvmStatic fun w(modifier: Modifier, align: Alignment, defaults: Int) = modifier.wrapContentSize(align)
}
