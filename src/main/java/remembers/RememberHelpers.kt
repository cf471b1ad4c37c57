package remembers

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/** Click handlers for compiled Compose code in Java; the caller remembers the result. */
object RememberHelpers {
    /** A handler that flips [state]; [kind] tells the call sites apart and does not change it. */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun rememberToggle(state: MutableState<Boolean>, kind: Int, composer: Composer): () -> Unit = { state.value = !state.value }
}
