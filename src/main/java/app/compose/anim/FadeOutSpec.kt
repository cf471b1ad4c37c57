package app.compose.anim

/**
 * p1 is ignored. The timing arguments match FadeInSpec, so change both together.
 */
object FadeOutSpec : (d1.t_2) -> Any {
    override fun invoke(p1: d1.t_2): Any =
        androidx.compose.animation.a_2.f(e1.f_2.r(700, 0, null, 6), 2)
}
