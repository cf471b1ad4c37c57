/*
 * Suspending function object that springs the held Animatable to 1 and returns once the animation
 * settles.
 */
package app.chat4

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope

/** Animates [alpha] to 1 with a spring. */
internal class AlphaFadeIn(
    private val alpha: Animatable<Float, AnimationVector1D>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A damping ratio below 1 lets the value overshoot 1 before settling; the scope argument
        // is unused.
        alpha.animateTo(1f, spring(dampingRatio = 0.55f, stiffness = 380f))
    }
}
