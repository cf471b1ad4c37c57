@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.updater

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

/** Updater.set for hand-written node code: applies [block] when the node is new or [value] changed. */
object ComposeHelper {
    @JvmStatic
    fun <T, V> set(composer: Composer, value: V, block: Function2<*, *, Unit>) = Updater<T>(composer).set(value, block as T.(V) -> Unit)
}
