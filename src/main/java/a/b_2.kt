@file:Suppress("ClassName")

package a

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

/** A step compiled Compose code repeats: close the current group, open replaceable group [key], read [state]. */
object b_2 {
    @JvmStatic
    fun c(composer: Composer, node: Boolean, key: Int, state: State<*>): Any? {
        if (node) composer.endNode() else composer.endReplaceableGroup()
        composer.startReplaceableGroup(key)
        return state.value
    }
}
