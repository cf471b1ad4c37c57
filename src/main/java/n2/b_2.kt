@file:Suppress("ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package n2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.rememberComposableLambda
import app.compose.invokeComposable

/**
 * A composable lambda as compiled code builds it: [block] is the function object (taking the
 * composer and changed flags last), [key] its group key. Invoking it runs the runtime's
 * ComposableLambdaImpl, which tracks and restarts the block like any composable lambda.
 */
class b_2 private constructor(private val lambda: ComposableLambda) : ComposableLambda by lambda {
    constructor(key: Int, block: Any, tracked: Boolean) : this(ComposableLambdaImpl(key, tracked, block))

    override fun equals(other: Any?): Boolean = other is b_2 && other.lambda === lambda
    override fun hashCode(): Int = System.identityHashCode(lambda)

    internal companion object {
        fun of(lambda: ComposableLambda) = b_2(lambda)
    }
}

/** rememberComposableLambda under the names compiled code calls. */
object c_2 {
    /** Read by static initialisers before they build their lambdas; holds no state. */
    @JvmField val a: Any = Composer.Empty

    @JvmStatic
    fun b(composer: Composer, key: Int, block: Any): b_2 =
        b_2.of(invokeComposable(composer) { rememberComposableLambda(key, true, block) })

    @JvmStatic
    fun c(key: Int, block: Any, composer: Composer): b_2 = b(composer, key, block)
}
