/*
 * Static wrappers for size modifiers that take dp as any Number, convert it through Float and
 * apply it to the given chain. Bounds marked as defaulted in the mask become Dp.Unspecified, so
 * that side is left unconstrained. c holds one fillMaxSize chain, built when the object is
 * initialised and shared by all callers.
 */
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

    /**
     * The minimums only apply when the incoming constraints do not already impose their own.
     */
    @JvmStatic fun a(modifier: Modifier, minWidth: Number, minHeight: Number) = modifier.defaultMinSize(Dp(minWidth.toFloat()), Dp(minHeight.toFloat()))
    @JvmStatic fun c(modifier: Modifier, fraction: Float) = modifier.fillMaxHeight(fraction)
    /**
     * The fraction is of the maximum available width; 0.5f fills half of it.
     */
    @JvmStatic fun e(modifier: Modifier, fraction: Float) = modifier.fillMaxWidth(fraction)
    @JvmStatic fun g(modifier: Modifier, height: Number) = modifier.height(Dp(height.toFloat()))
    @JvmStatic fun h(modifier: Modifier, min: Number, max: Number) = modifier.heightIn(Dp(min.toFloat()), Dp(max.toFloat()))
    /**
     * A defaulted bound becomes Dp.Unspecified, so heightIn leaves that side open.
     */
    @JvmStatic
    fun i(modifier: Modifier, min: Number, max: Number, defaults: Int) =
        modifier.heightIn(if (isDefault(defaults, 0)) Dp.Unspecified else Dp(min.toFloat()), if (isDefault(defaults, 1)) Dp.Unspecified else Dp(max.toFloat()))
    @JvmStatic fun o(modifier: Modifier, size: Number) = modifier.size(Dp(size.toFloat()))
    @JvmStatic fun p(modifier: Modifier, width: Number, height: Number) = modifier.size(Dp(width.toFloat()), Dp(height.toFloat()))
    /**
     * Only minWidth, minHeight and maxWidth are passed, so maxHeight keeps sizeIn's own default.
     */
    @JvmStatic
    fun r(modifier: Modifier, minWidth: Number, minHeight: Number, maxWidth: Number, defaults: Int) =
        modifier.sizeIn(
            if (isDefault(defaults, 0)) Dp.Unspecified else Dp(minWidth.toFloat()),
            if (isDefault(defaults, 1)) Dp.Unspecified else Dp(minHeight.toFloat()),
            if (isDefault(defaults, 2)) Dp.Unspecified else Dp(maxWidth.toFloat()),
        )
    @JvmStatic fun s(modifier: Modifier, width: Number) = modifier.width(Dp(width.toFloat()))
    @JvmStatic fun t(modifier: Modifier, min: Number, max: Number) = modifier.widthIn(Dp(min.toFloat()), Dp(max.toFloat()))
    /**
     * align places the content inside the space when the content is smaller than it.
     */
    @JvmStatic fun w(modifier: Modifier, align: Alignment, defaults: Int) = modifier.wrapContentSize(align)
}
