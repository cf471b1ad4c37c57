/*
 * Plays a pulse on the given Animatable when reset is true and otherwise snaps it straight to
 * zero; run suspends until the whole sequence ends.
 */
package app.contacts

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal class PulseAnimation(
    private val reset: Boolean,
    private val animatable: Animatable<Float, AnimationVector1D>
) {
    suspend fun run() {
        if (!reset) {
            animatable.snapTo(0f)
            return
        }
        // Three rises to 1 and falls to 0.15, each step taking 450ms, then a 300ms fade to 0, take
        // 3 × 900 + 300 = 3000ms in total.
        repeat(3) {
            animatable.animateTo(
                targetValue = 1f,
                animationSpec = tween(durationMillis = 450)
            )
            animatable.animateTo(
                targetValue = 0.15f,
                animationSpec = tween(durationMillis = 450)
            )
        }
        animatable.animateTo(
            targetValue = 0f,
            animationSpec = tween(durationMillis = 300)
        )
    }
}
