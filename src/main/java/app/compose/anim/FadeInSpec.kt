/*
 * Returns a 700 ms fadeIn tween transition for any AnimatedContent scope and ignores the scope
 * argument.
 */
package app.compose.anim

object FadeInSpec : (androidx.compose.animation.AnimatedContentTransitionScope<*>) -> Any {
    override fun invoke(p1: androidx.compose.animation.AnimatedContentTransitionScope<*>): Any =
        androidx.compose.animation.fadeIn(androidx.compose.animation.core.tween(700))
}
