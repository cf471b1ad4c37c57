package helpers

import androidx.compose.runtime.Composer
import app.core.ComposeHelpers
import kotlin.coroutines.CoroutineContext

object StateHelpers {
    /** Remembers a coroutine scope bound to the composition (rememberCoroutineScope's holder) in the current slot. */
    @JvmStatic
    fun rememberScope(context: CoroutineContext, composer: Composer): Any = ComposeHelpers.createScopeHolder(context, composer)
}
