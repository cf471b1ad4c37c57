/*
 * Exposes Compose's stringResource to code that carries its own Composer, running each lookup
 * under that composer through invokeComposable.
 */
package app.calls

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.compose.invokeComposable

/** String resources read from hand-written composer code. */
object StringResources {
    @JvmStatic
    fun string(id: Int, composer: Composer): String = invokeComposable(composer) { stringResource(id) }

    /**
     * args are spread into the format arguments in order.
     */
    @JvmStatic
    fun formatted(id: Int, args: Array<Any>, composer: Composer): String = invokeComposable(composer) { stringResource(id, *args) }
}
