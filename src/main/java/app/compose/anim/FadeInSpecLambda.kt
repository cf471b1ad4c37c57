/*
 * Ignores its argument and builds a new transition on each call, so every input gets the same one.
 */
package app.compose.anim

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import kotlin.jvm.internal.Lambda

// Enter transition: fade in over 700 ms.
object FadeInSpecLambda : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any {
        return fadeIn(tween(700))
    }
}
