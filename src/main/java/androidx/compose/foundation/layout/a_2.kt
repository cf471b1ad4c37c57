/*
 * Static wrappers for Box, Spacer, aspectRatio, offset and padding that take dp as any Number and
 * turn it into Dp through Float. Each defaulted side of a padding call is replaced with 0dp, and
 * null Box arguments with Compose's defaults. f and g go the other way and return a padding's raw
 * dp value as a Float.
 */
@file:Suppress("ClassName")

package androidx.compose.foundation.layout

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import app.compose.invokeComposable
import app.compose.isDefault

/** Padding, Spacer and Box as compiled code calls them (dp as Floats, $default masks last). */
object a_2 {
    /** Box(modifier, contentAlignment, propagateMinConstraints) { content }. */
    @JvmStatic
    fun a(modifier: Modifier?, alignment: Alignment?, propagateMinConstraints: Boolean, content: (BoxScope, Composer, Int) -> Any?,
        composer: Composer, changed: Int, defaults: Int) =
        invokeComposable(composer) {
            // A null alignment becomes TopStart, and propagateMinConstraints (index 2) becomes
            // false when defaulted.
            Box(modifier ?: Modifier, alignment ?: Alignment.TopStart, if (isDefault(defaults, 2)) false else propagateMinConstraints) {
                // The caller's function receives the Box's own scope, the current composer and 0
                // as its changed flags.
                content(this, currentComposer, 0)
            }
        }

    /** Spacer(modifier). */
    @JvmStatic fun d(modifier: Modifier, composer: Composer) = invokeComposable(composer) { Spacer(modifier) }

    /** A square: aspectRatio(1f). */
    @JvmStatic fun e(modifier: Modifier) = modifier.aspectRatio(1f)

    /**
     * End and start are resolved against layoutDirection, so in right-to-left layouts end is the
     * left edge; value drops the Dp wrapper, so 16.dp returns 16f.
     */
    @JvmStatic fun f(padding: PaddingValues, layoutDirection: LayoutDirection): Float = padding.calculateEndPadding(layoutDirection).value
    @JvmStatic fun g(padding: PaddingValues, layoutDirection: LayoutDirection): Float = padding.calculateStartPadding(layoutDirection).value
    /**
     * The lambda runs in a Density scope and returns its offset in pixels, not dp.
     */
    @JvmStatic fun l(modifier: Modifier, offset: Density.() -> IntOffset) = modifier.offset(offset)
    @JvmStatic fun n(modifier: Modifier, padding: PaddingValues) = modifier.padding(padding)
    @JvmStatic fun o(modifier: Modifier, all: Number) = modifier.padding(Dp(all.toFloat()))
    @JvmStatic fun p(modifier: Modifier, horizontal: Number, vertical: Number) = modifier.padding(Dp(horizontal.toFloat()), Dp(vertical.toFloat()))
    /**
     * Each defaulted side becomes 0dp; when only index 1 is defaulted, q(m, 8, 4, mask) pads 8dp
     * left and right and nothing above or below.
     */
    @JvmStatic
    fun q(modifier: Modifier, horizontal: Number, vertical: Number, defaults: Int) =
        modifier.padding(if (isDefault(defaults, 0)) Dp(0f) else Dp(horizontal.toFloat()), if (isDefault(defaults, 1)) Dp(0f) else Dp(vertical.toFloat()))
    /**
     * Same scheme for four sides, with indices 0 to 3 for start, top, end and bottom.
     */
    @JvmStatic
    fun s(modifier: Modifier, start: Number, top: Number, end: Number, bottom: Number, defaults: Int) =
        modifier.padding(
            if (isDefault(defaults, 0)) Dp(0f) else Dp(start.toFloat()), if (isDefault(defaults, 1)) Dp(0f) else Dp(top.toFloat()),
            if (isDefault(defaults, 2)) Dp(0f) else Dp(end.toFloat()), if (isDefault(defaults, 3)) Dp(0f) else Dp(bottom.toFloat()),
        )
    /** Keeps the content above the navigation bar. */
    @JvmStatic fun u(modifier: Modifier) = modifier.navigationBarsPadding()
}
