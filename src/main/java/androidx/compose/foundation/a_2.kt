/*
 * Static entry points that take Compose arguments in a flat form (nullable modifiers and
 * alignments, colours as packed Longs, dp as any Number, and a defaults mask) and forward them to
 * foundation's Canvas, Image, background, border, clickable, combinedClickable and scroll calls.
 * Null object arguments are replaced by the usual Compose defaults, while primitive parameters,
 * which cannot be null, are switched to their defaults through isDefault on the mask. Composable
 * calls run their body through invokeComposable with the caller's composer; the modifier methods
 * just return the extended chain.
 */
@file:Suppress("ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalFoundationApi::class)

package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import app.compose.colorOf
import app.compose.invokeComposable
import app.compose.isDefault

/** Background, border, click, scroll, Canvas and Image as compiled code calls them. */
object a_2 {
    /** Canvas(modifier, onDraw). */
    @JvmStatic
    fun b(modifier: Modifier, onDraw: DrawScope.() -> Unit, composer: Composer, changed: Int) =
        invokeComposable(composer) { Canvas(modifier, onDraw) }

    /** Image(bitmap, ...) with alignment, scale, alpha and colour filter. */
    @JvmStatic
    fun c(bitmap: ImageBitmap, description: String?, modifier: Modifier?, alignment: Alignment?, contentScale: ContentScale?,
        alpha: Float, colorFilter: ColorFilter?, composer: Composer, changed: Int, defaults: Int) =
        invokeComposable(composer) {
            // Null modifier, alignment and scale fall back to Modifier, Center and Fit; alpha is a
            // primitive, so it becomes 1f when isDefault(defaults, 5) holds, 5 being alpha's place
            // in the parameter list counting bitmap as 0.
            Image(bitmap, description, modifier ?: Modifier, alignment ?: Alignment.Center, contentScale ?: ContentScale.Fit,
                if (isDefault(defaults, 5)) 1f else alpha, colorFilter)
        }

    /** Image(bitmap, ...) with scale, colour filter and filter quality. */
    @JvmStatic
    fun d(bitmap: ImageBitmap, description: String?, modifier: Modifier?, contentScale: ContentScale?, colorFilter: ColorFilter?,
        filterQuality: Int, composer: Composer, changed: Int, defaults: Int) =
        invokeComposable(composer) {
            // Alignment and alpha are fixed at Center and 1f; index 7 is filterQuality's place in
            // the full Image parameter list (bitmap 0 through colorFilter 6), not in this
            // method's, and a defaulted value gives Low instead of wrapping the Int.
            Image(bitmap, description, modifier ?: Modifier, Alignment.Center, contentScale ?: ContentScale.Fit, 1f, colorFilter,
                if (isDefault(defaults, 7)) FilterQuality.Low else FilterQuality(filterQuality))
        }

    @JvmStatic fun e(modifier: Modifier, brush: Brush) = modifier.background(brush)
    /**
     * The colour arrives packed in a Long and is converted by colorOf before use.
     */
    @JvmStatic fun f(modifier: Modifier, color: Long, shape: Shape) = modifier.background(colorOf(color), shape)
    /**
     * Any Number is narrowed to Float and taken as dp, so a width of 1 draws a 1.dp border.
     */
    @JvmStatic fun h(modifier: Modifier, width: Number, color: Long, shape: Shape) = modifier.border(Dp(width.toFloat()), colorOf(color), shape)

    /** clickable with its own interaction source and indication. */
    @JvmStatic
    fun l(modifier: Modifier, interactionSource: MutableInteractionSource?, indication: Indication?, enabled: Boolean, label: String?,
        onClick: () -> Unit, defaults: Int) =
        modifier.clickable(interactionSource, indication, if (isDefault(defaults, 2)) true else enabled, label, null, onClick)

    /**
     * With enabled at index 0 defaulted, the element is enabled; the null before onClick is the
     * role.
     */
    @JvmStatic
    fun m(modifier: Modifier, enabled: Boolean, label: String?, onClick: () -> Unit, defaults: Int) =
        modifier.clickable(if (isDefault(defaults, 0)) true else enabled, label, null, onClick)

    /** A tap runs [onClick], a long press [onLongClick]. */
    @JvmStatic
    fun o(modifier: Modifier, onLongClick: () -> Unit, onClick: () -> Unit) =
        modifier.combinedClickable(onLongClick = onLongClick, onClick = onClick)

    /**
     * rememberScrollState keeps one ScrollState across recompositions, so the state from s should
     * be the one handed to v to keep the scroll position.
     */
    @JvmStatic fun s(composer: Composer): ScrollState = invokeComposable(composer) { rememberScrollState() }
    @JvmStatic fun v(modifier: Modifier, state: ScrollState) = modifier.verticalScroll(state)
}
