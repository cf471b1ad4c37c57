package app.diagnostics

import android.content.Context
import app.ai.ModelRepository

/**
 * Exceptions from the reachability check never reach the caller.
 */
internal class ConnectivityProbe(
    private val context: Context
) {
    // Any failure of the check yields null.
    suspend fun run(): Boolean? = runCatching { ModelRepository.describeReachability(context) }.getOrNull()
}
