@file:Suppress("ClassName")

package d1

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.invokeComposable

/** Steps compiled Compose code repeats around a string resource and a closing spacer. */
object h_2 {
    /** String [id] read inside replaceable group [key], the group then closed (a node group when [node]). */
    @JvmStatic
    fun m(group: Composer, key: Int, id: Int, composer: Composer, node: Boolean): String {
        group.startReplaceableGroup(key)
        val text = invokeComposable(composer) { stringResource(id) }
        if (node) group.endNode() else group.endReplaceableGroup()
        return text
    }

    /** A spacer [height] dp high under [modifier], then [state]'s value read. */
    @JvmStatic
    fun l(modifier: Modifier, height: Float, composer: Composer, state: State<*>): Any? {
        invokeComposable(composer) { Spacer(modifier.height(height.dp)) }
        return state.value
    }

    /** A spacer [height] dp high under [modifier], then string [id]. */
    @JvmStatic
    fun r(modifier: Modifier, height: Float, composer: Composer, id: Int, stringComposer: Composer): String {
        invokeComposable(composer) { Spacer(modifier.height(height.dp)) }
        return invokeComposable(stringComposer) { stringResource(id) }
    }

    /** A spacer [height] dp high under [modifier], then the enclosing group closed (a node when [node]). */
    @JvmStatic
    fun A(modifier: Modifier, height: Float, composer: Composer, group: Composer, node: Boolean) {
        invokeComposable(composer) { Spacer(modifier.height(height.dp)) }
        if (node) group.endNode() else group.endReplaceableGroup()
    }
}
