@file:Suppress("ClassName")

package d1

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.calls.j9_2
import f2.s

/**
 * Steps that compiled layout code runs together: a Spacer of [height] dp under [modifier], then one
 * more step (read a state, look up a string, end the group); and a string read in its own group.
 */
object h_2 {
    /** The spacer, then [state]'s value. */
    @JvmStatic
    fun l(modifier: Modifier, height: Number, composer: Composer, state: State<*>): Any? {
        spacer(modifier, height, composer)
        return state.value
    }

    /** The spacer, then the string resource [id]. */
    @JvmStatic
    fun r(modifier: Modifier, height: Number, composer: Composer, id: Int, stringComposer: Composer): String {
        spacer(modifier, height, composer)
        return j9_2.x(id, stringComposer)
    }

    /** The spacer, then the end of the current group (a node when [isNode]). */
    @JvmStatic
    fun A(modifier: Modifier, height: Number, composer: Composer, groupComposer: Composer, isNode: Boolean) {
        spacer(modifier, height, composer)
        groupComposer.s(isNode)
    }

    /** String [id] read inside replaceable group [key], the group then closed (a node group when [isNode]). */
    @JvmStatic
    fun m(groupComposer: Composer, key: Int, id: Int, stringComposer: Composer, isNode: Boolean): String {
        groupComposer.startReplaceableGroup(key)
        val text = j9_2.x(id, stringComposer)
        groupComposer.s(isNode)
        return text
    }

    private fun spacer(modifier: Modifier, height: Number, composer: Composer) =
        androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, height), composer)
}
