/*
 * Maps short names onto Compose runtime types and members, reaching internal ones through the
 * suppressed visibility checks. Type aliases stand for the types, and objects expose constants and
 * effect calls as static members for Java callers. One-line extensions on Composer forward to the
 * member that does the same job. Calling them in the order the runtime expects stays the caller's
 * task: start before end, and a remembered value read before it is updated.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "ClassName", "FunctionName", "UNCHECKED_CAST", "NOTHING_TO_INLINE")
@file:OptIn(InternalComposeApi::class)

package f2

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.IntState
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.runtime.updateChangedFlags
import app.compose.invokeComposable
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope

// The Compose runtime under the names compiled code uses: each type name stands for the runtime
// type, each member for the runtime member of the same job (import f2.* for the members).

internal typealias s_2 = ComposerImpl
/**
 * n1_2 and u1_2 both name MutableState, so values typed with either name are interchangeable.
 */
typealias o_2 = Composer
typealias n1_2<T> = MutableState<T>
typealias u1_2<T> = MutableState<T>
typealias f_2 = Applier<*>
typealias s3_2<T> = State<T>
typealias e2_2 = ScopeUpdateScope
typealias s0_2 = DisposableEffectScope
typealias r0_2 = DisposableEffectResult
typealias k1_2 = MutableIntState
typealias t1_2 = MutableLongState
typealias a3_2 = IntState
typealias t3_2 = CompositionLocal<*>
typealias y1 = CompositionLocalMap
/**
 * It is internal, like s_2, because a public alias may not expose a type that is internal to the
 * runtime.
 */
internal typealias e0_2 = CompositionScopedCoroutineScopeCanceller

/** Composer.Empty, the value of an unused remember slot. */
object n_2 {
    /**
     * Compare a value read by Q() with this to tell an empty slot from a stored value, including a
     * stored null.
     */
    @JvmField val a: Any = Composer.Empty
}

/** The structural equality policy of mutableStateOf. */
object v3_2 {
    /**
     * Under this policy, writing a value equal by equals to the current one does not count as a
     * change.
     */
    @JvmField val a: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()
}

/**
 * The effect functions run their effect inside invokeComposable with the composer passed in, so
 * the effect is tied to the caller's current place in the composition.
 */
object t_2 {
    /** The changed flags passed on to a restarted group. */
    @JvmStatic fun p(flags: Int): Int = updateChangedFlags(flags)

    /** A coroutine scope that lives as long as the caller's place in the composition. */
    @JvmStatic fun k(composer: Composer): CoroutineScope = createCompositionCoroutineScope(EmptyCoroutineContext, composer)

    /** DisposableEffect(key) { effect }. */
    @JvmStatic
    fun a(key: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult, composer: Composer) =
        invokeComposable(composer) { DisposableEffect(key, effect) }

    /** LaunchedEffect(key) { block }. */
    @JvmStatic
    fun d(key: Any?, block: suspend CoroutineScope.() -> Unit, composer: Composer) =
        invokeComposable(composer) { LaunchedEffect(key, block) }

    /** LaunchedEffect(key1, key2) { block }. */
    @JvmStatic
    fun e(key1: Any?, key2: Any?, block: suspend CoroutineScope.() -> Unit, composer: Composer) =
        invokeComposable(composer) { LaunchedEffect(key1, key2, block) }
}

internal val CompositionScopedCoroutineScopeCanceller.a: CoroutineScope get() = coroutineScope

inline val Composer.O: Boolean get() = inserting
inline val Composer.P: Int get() = compoundKeyHash
inline val Composer.a_4: Applier<*> get() = applier
/**
 * G and V go together: when G() reports that the group may be skipped, V() jumps to its end
 * without running its content.
 */
inline fun Composer.G(): Boolean = skipping
inline fun Composer.V() = skipToGroupEnd()
/**
 * Q reads the current slot and l0 writes it; a slot never written reads as n_2.a.
 */
inline fun Composer.Q(): Any? = rememberedValue()
inline fun Composer.l0(value: Any?) = updateRememberedValue(value)
inline fun Composer.b0(key: Int) = startReplaceableGroup(key)
inline fun Composer.c0(key: Int) = startReplaceableGroup(key)
inline fun Composer.d0(key: Int): Composer = startRestartGroup(key)
inline fun Composer.w(): ScopeUpdateScope? = endRestartGroup()
/** Ends the current group: a node group when [isNode], else a replaceable group. */
inline fun Composer.s(isNode: Boolean) = if (isNode) endNode() else endReplaceableGroup()
/**
 * After f0 starts a node, the caller calls n with a factory when O is true, else o0 to keep the
 * existing node, and ends with s(true).
 */
inline fun Composer.f0() = startReusableNode()
fun <T> Composer.n(factory: () -> T) = createNode(factory)
inline fun Composer.o0() = useNode()
inline fun Composer.o(): CompositionLocalMap = currentCompositionLocalMap
inline fun <T> Composer.m(local: CompositionLocal<T>): T = consume(local)
/**
 * Each h, i, e and f overload reports whether the value differs from the one recorded in the next
 * slot for this call, and records it; the caller can skip work when all of them are false.
 */
inline fun Composer.h(value: Any?): Boolean = changed(value)
inline fun Composer.h(value: Boolean): Boolean = changed(value)
inline fun Composer.h(value: Int): Boolean = changed(value)
inline fun Composer.h(value: Long): Boolean = changed(value)
inline fun Composer.i(value: Boolean): Boolean = changed(value)
inline fun Composer.e(value: Float): Boolean = changed(value)
inline fun Composer.f(value: Int): Boolean = changed(value)
/**
 * j compares by identity instead of equals, so an equal but new object still counts as changed.
 */
inline fun Composer.j(value: Any?): Boolean = changedInstance(value)
