@file:JvmMultifileClass
@file:JvmName("ChatScreensKt")

package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.enums.EnumEntries
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// The scope helpers of ChatScreens.kt, in the same facade, for the code that runs while the
// screens' file is left out of the build. They leave this file when ChatScreens.kt compiles.

// Adds a Job to the context when it has none, so the scope can be cancelled.
fun createCoroutineScope(context: CoroutineContext): CoroutineScope {
    val job = context[Job]
    if (job == null) {
        // An existing Job is kept, so cancelling this scope cancels that Job too.
        return CoroutineScope(context + Job())
    } else {
        return CoroutineScope(context)
    }
}

fun cancelScope(scope: CoroutineScope, e: CancellationException?) {
    // Scopes from createCoroutineScope always hold a Job; others may not.
    val job = scope.coroutineContext[Job] ?:
        throw IllegalStateException("Scope cannot be cancelled because it does not have a job: $scope".toString())

    job.cancel(e)
}

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun <E : Enum<E>> enumEntriesOf(entries: Array<E>): EnumEntries<E> {
    return kotlin.enums.enumEntries(entries)
}

fun <E : Enum<E>> entriesOf(entries: Array<E>): EnumEntries<E> = enumEntriesOf(entries)
