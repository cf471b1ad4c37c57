/*
 * Ignores its argument and builds a new transition on each call, so every input gets the same one.
 */
package app.compose.anim

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import kotlin.jvm.internal.Lambda

// Exit transition: fade out over 700 ms.
object FadeOutSpecLambda : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any {
        return fadeOut(tween(700))
    }
}
