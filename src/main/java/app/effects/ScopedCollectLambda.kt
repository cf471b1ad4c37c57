package app.effects

import kotlinx.coroutines.CoroutineScope

/** Runs [producer] on a scope built from [state] and the launching scope's context. */
fun ScopedCollectLambda(producer: suspend a2_2.() -> Unit, state: n1_2): suspend CoroutineScope.() -> Unit = {
    a2_2(state, this.coroutineContext).producer()
}
