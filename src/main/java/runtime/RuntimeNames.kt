/*
 * Lets Java callers holding a Composer reach the empty-slot marker, a shared structural-equality
 * policy, LaunchedEffect and the composition's apply context.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package runtime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.structuralEqualityPolicy
import app.compose.invokeComposable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/** The composer's marker for an empty slot (Composer.Empty). */
object Composers {
    /**
     * Composer.rememberedValue returns this object for a slot not yet filled.
     */
    @JvmField val EMPTY: Any = Composer.Empty
}

object StructuralPolicy {
    /**
     * Writing an equal value (==) counts as no change.
     */
    @JvmField val INSTANCE: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()
}

/** LaunchedEffect and the composition's coroutine context for hand-written composer code. */
object Effects {
    @JvmStatic
    fun effectContext(composer: Composer): CoroutineContext = composer.applyCoroutineContext

    /**
     * The effect restarts when key changes; block gets the effect's scope.
     */
    @JvmStatic
    fun launchedEffect(key: Any?, block: suspend (CoroutineScope) -> Unit, composer: Composer) =
        invokeComposable(composer) { LaunchedEffect(key) { block(this) } }
}
