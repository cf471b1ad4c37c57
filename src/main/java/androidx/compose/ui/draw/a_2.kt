/*
 * Applies alpha, a shape clip or a draw-behind callback to a modifier chain.
 */
@file:Suppress("ClassName")

package androidx.compose.ui.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope

/** Drawing modifiers as compiled code calls them. */
object a_2 {
    @JvmStatic fun a(modifier: Modifier, alpha: Float) = modifier.alpha(alpha)
    @JvmStatic fun b(modifier: Modifier, shape: Shape) = modifier.clip(shape)
    /**
     * The scope is passed as a plain argument, and the callback's result is ignored.
     */
    @JvmStatic fun f(modifier: Modifier, onDraw: (DrawScope) -> Any?) = modifier.drawBehind { onDraw(this) }
}
