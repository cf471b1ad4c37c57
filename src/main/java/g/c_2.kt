@file:Suppress("ClassName")

package g

import androidx.compose.runtime.Composer

/** An outlined step of compiled Compose code. */
object c_2 {
    /** Ends the current group ([isNode]: a node group), opens replaceable group [key] and returns its remembered value. */
    @JvmStatic
    fun m(composer: Composer, isNode: Boolean, key: Int): Any? {
        if (isNode) composer.endNode() else composer.endReplaceableGroup()
        composer.startReplaceableGroup(key)
        return composer.rememberedValue()
    }
}
