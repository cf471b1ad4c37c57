@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.core

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import app.compose.invokeComposable
import kotlinx.coroutines.flow.StateFlow

// The composer and state calls that PairingScreens (hand-compiled Compose) makes under other names,
// handed on to the Compose runtime.

/** Ends the current group: a node group when [isNode], else a replaceable group. */
fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceableGroup()

fun Composer.skipping(): Boolean = skipping

fun Composer.currentCompositionLocalMap(): CompositionLocalMap = currentCompositionLocalMap

val Composer.compositeKeyHash: Int get() = compoundKeyHash

/** The block that reruns this scope on recomposition (ScopeUpdateScope.updateScope); write-only. */
var ScopeUpdateScope.updateBlock: (Composer, Int) -> Unit
    get() = throw UnsupportedOperationException("write-only")
    set(block) = updateScope(block)

object StateFunctions {
    @JvmStatic
    fun <T> collectAsState(flow: StateFlow<T>, composer: Composer): State<T> = invokeComposable(composer) { flow.collectAsState() }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> mutableStateOf(value: T, policy: SnapshotMutationPolicy<*>): MutableState<T> =
        androidx.compose.runtime.mutableStateOf(value, policy as SnapshotMutationPolicy<T>)
}

object Throwables {
    @JvmStatic
    fun addSuppressed(error: Throwable, suppressed: Throwable) = error.addSuppressed(suppressed)
}
