package app.helpers

import androidx.compose.runtime.Composer

/** Small steps that compiled Compose code repeats, for Java callers. */
object Helpers {
    @JvmStatic
    fun join(prefix: String, value: Float, suffix: String): String = prefix + value + suffix

    /**
     * Ends the current remember group (a node group when [node]) and opens the next replaceable
     * group [key], returning its remembered value.
     */
    @JvmStatic
    fun nextRememberedValue(composer: Composer, node: Boolean, key: Int): Any? {
        if (node) composer.endNode() else composer.endReplaceableGroup()
        composer.startReplaceableGroup(key)
        return composer.rememberedValue()
    }
}
