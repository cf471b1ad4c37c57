package composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import app.compose.invokeComposable

object ComposableLambdas {
    /** The remembered composable lambda of [block] (a function of its slot's arguments, a Composer and the changed flags) under [key]. */
    @JvmStatic
    fun create(composer: Composer, key: Int, block: Any): ComposableLambda {
        return invokeComposable(composer) { rememberComposableLambda(key, true, block) }
    }
}
