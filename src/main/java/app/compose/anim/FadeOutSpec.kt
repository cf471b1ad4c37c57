/*
 * Returns a 700 ms fadeOut tween transition for any AnimatedContent scope and ignores the scope
 * argument.
 */
package app.compose.anim

object FadeOutSpec : (androidx.compose.animation.AnimatedContentTransitionScope<*>) -> Any {
    override fun invoke(p1: androidx.compose.animation.AnimatedContentTransitionScope<*>): Any =
        androidx.compose.animation.fadeOut(androidx.compose.animation.core.tween(700))
}
