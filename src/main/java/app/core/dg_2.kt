package app.core

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import kotlinx.coroutines.flow.StateFlow

/** State, geometry and navigation calls of the compiled screens. */
@Suppress("ClassName", "UNCHECKED_CAST")
object dg_2 {
    // mutableStateOf
    @JvmStatic
    fun <T> v(value: T, policy: SnapshotMutationPolicy<T>): MutableState<T> = mutableStateOf(value, policy)

    // collectAsState with the default context
    @JvmStatic
    fun <T> j(flow: StateFlow<T>, composer: Composer): State<T> {
        var state: State<T>? = null
        composeWith(composer, 0) { state = flow.collectAsState() }
        return state!!
    }

    @JvmStatic
    @JvmName("b")
    fun b(x: Float, y: Float): Offset = Offset(x, y)

    // Adds a composable destination; bit 1 of [defaults] leaves the arguments out.
    @JvmStatic
    fun k(
        builder: NavGraphBuilder,
        route: String,
        arguments: List<NamedNavArgument>?,
        content: Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, *>,
        defaults: Int,
    ) = builder.composable(
        route,
        if (defaults and 2 != 0 || arguments == null) emptyList() else arguments,
    ) { entry -> content(this, entry, currentComposer, 0) }
}
