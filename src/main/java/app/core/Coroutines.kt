@file:Suppress("UNCHECKED_CAST")

package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Runs the block in the context and returns its result.
suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    kotlinx.coroutines.withContext(context, block)

// Launches a compiled coroutine body in the scope.
fun CoroutineScope.startCoroutine(block: Function2<CoroutineScope, Continuation<Unit>, Any?>): Job =
    launch(block = block as suspend CoroutineScope.() -> Unit)

// Launches the block in the scope.
@JvmName("launchIn")
fun startCoroutine(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
