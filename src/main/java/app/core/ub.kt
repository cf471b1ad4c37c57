package app.core

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob

/** Scope jobs and time labels of the compiled code. */
@Suppress("ClassName")
object ub {
    // The job of a long-lived scope: a failed child does not cancel its siblings.
    @JvmStatic
    fun n(): CompletableJob = SupervisorJob()

    // A media position or length in milliseconds as minutes and seconds, e.g. 65000 -> "1:05".
    @JvmStatic
    fun y(millis: Int): String {
        val seconds = millis.coerceAtLeast(0) / 1000
        return "%d:%02d".format(seconds / 60, seconds % 60)
    }
}
