package nodes

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

/** Sets a node property from compiled Compose code in Java, which cannot call Updater.set. */
object ComposeHelper {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun set(composer: Composer, value: Any?, setter: Function2<*, *, Unit>) {
        Updater<Any?>(composer).set(value, setter as Any?.(Any?) -> Unit)
    }
}
