@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.intrinsics.startUndispatchedOrReturn

/** Pane layouts and the small helpers that the panes' compiled code calls as PaneComposables.*. */
object PaneComposables {
    // A lazy value for one thread: no lock is taken.
    @JvmStatic
    fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

    // A result that is completed later, once.
    @JvmStatic
    fun <T> createPending(): CompletableDeferred<T> = CompletableDeferred()

    // Starts the block in the scope's coroutine without dispatch: its value, or
    // COROUTINE_SUSPENDED when it suspended.
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T, R> runInScope(coroutine: Any, receiver: R, block: suspend R.() -> T): Any? =
        (coroutine as ScopeCoroutine<T>).startUndispatchedOrReturn(receiver, block)
}
