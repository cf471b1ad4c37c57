package diagnostics

import android.util.Log

/**
 * Reports errors that the app recovers from: each goes to the log under its tag, with the
 * details that help to tell cases apart.
 */
object ErrorReporter {
    fun report(tag: String, error: Throwable, details: Map<String, String>) {
        Log.w("ErrorReporter", "[$tag] ${error.javaClass.simpleName}: ${error.message} $details", error)
    }
}
