package composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import app.compose.ContentLambda
import app.compose.invokeComposable

object ComposableLambdas {
    /** The remembered composable lambda of [block] (a function of its slot's arguments, a Composer and the changed flags) under [key]. */
    @JvmStatic
    fun create(composer: Composer, key: Int, block: Any): ComposableLambda {
        // A ContentLambda is a composable `() -> Unit` class, which has no generic invoke(Object, Object) for the lambda to call.
        val target: Any = if (block is ContentLambda) { c: Composer, _: Int -> invokeComposable(c) { block() } } else block
        return invokeComposable(composer) { rememberComposableLambda(key, true, target) }
    }
}
