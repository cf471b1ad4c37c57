/*
 * Sends a user report through the network client and returns the outcome. It returns true when
 * reportUser returns normally, and false when any Exception is thrown, after logging it under the
 * ReportUserSheet tag.
 */
package app.chat.ui

import android.content.Context
import android.util.Log
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.ReportUserRequest
import kotlinx.coroutines.CoroutineScope

class ReportUserCoroutine(
    private val context: Context,
    private val reporterId: String,
    private val reportedUserId: String,
    private val reason: String,
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        try {
            val service = ApiClient.get(context)
            val request = ReportUserRequest(reporterId, reportedUserId, reason)
            service.reportUser(request)
            return true
        } catch (e: Exception) {
            Log.e("ReportUserSheet", "report failed: $e", e)
            return false
        }
    }
}
