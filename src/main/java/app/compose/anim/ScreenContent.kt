/*
 * Holds the arguments of one composable call so that the call can run again later as a (composer,
 * Int) function. Two constructors fill the same fields with different types. The first fixes mode
 * at 3 and stores a transition with enter and exit specs, while the second stores a navigation
 * controller, a graph, an alignment and a caller-given mode. invoke casts the fields back
 * according to mode and calls w9.j9_2.c for modes 0 to 2 and x.c_2.a for any other mode.
 */
package app.compose.anim

class ScreenContent : (f2.o_2, Int) -> Unit {
    val mode: Int
    val navController: Any
    val onAction: (Any?) -> Any?
    val modifier: r2.r_2
    val state: Any
    val extra: Any
    val onSelect: Function<*>
    val onBack: Any?
    val onRetry: Function<*>
    val changed: Int
    val defaults: Int

    constructor(
        transition: e1.w1, onAction: (Any?) -> Any?, modifier: r2.r_2, enter: d1.e1_2, exit: d1.f1_2,
        onSelect: (Any?, Any?) -> Any?, onRetry: (Any?, Any?, Any?) -> Any?, changed: Int, defaults: Int,
    ) {
        // onBack is left null here; for this mode, invoke passes it to a.b_2.A before calling
        // x.c_2.a.
        this.mode = 3
        this.navController = transition
        this.onAction = onAction
        this.modifier = modifier
        this.state = enter
        this.extra = exit
        this.onSelect = onSelect
        this.onBack = null
        this.onRetry = onRetry
        this.changed = changed
        this.defaults = defaults
    }

    constructor(
        navController: v5.b0_2, graph: v5.y_2, modifier: r2.r_2, alignment: r2.e_2, onAction: (Any?) -> Any?,
        onSelect: (Any?) -> Any?, onBack: (Any?) -> Any?, onRetry: (Any?) -> Any?, changed: Int, defaults: Int,
        mode: Int,
    ) {
        this.mode = mode
        this.navController = navController
        this.state = graph
        this.modifier = modifier
        this.extra = alignment
        this.onAction = onAction
        this.onSelect = onSelect
        this.onBack = onBack
        this.onRetry = onRetry
        this.changed = changed
        this.defaults = defaults
    }

    override fun invoke(p1: f2.o_2, p2: Int) {
        // re-invokes the composable with the captured arguments
        when (mode) {
            // changed or 1 sets bit 0 before f2.t_2.p is applied. The p2 argument is not used, and
            // defaults passes through unchanged.
            0, 1, 2 -> w9.j9_2.c(
                navController as v5.b0_2, state as v5.y_2, modifier, extra as r2.e_2, onAction,
                onSelect as (Any?) -> Any?, onBack as (Any?) -> Any?, onRetry as (Any?) -> Any?,
                p1, f2.t_2.p(changed or 1), defaults,
            )

            else -> {
                a.b_2.A(onBack)
                x.c_2.a(
                    navController as e1.w1, onAction, modifier, state as d1.e1_2, extra as d1.f1_2,
                    onSelect as (Any?, Any?) -> Any?, onRetry as (Any?, Any?, Any?) -> Any?,
                    p1, f2.t_2.p(changed or 1), defaults,
                )
            }
        }
    }
}
