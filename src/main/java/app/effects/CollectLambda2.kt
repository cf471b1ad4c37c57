package app.effects

import kotlinx.coroutines.CoroutineScope

/** Suspending body that hands its scope and [clock] to [block]. */
fun CollectLambda2(block: ig.f_2, clock: g1_2): suspend CoroutineScope.() -> Unit = {
    block.b(this, clock)
}
