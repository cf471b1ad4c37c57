package app.chat

import android.content.Context
import com.bratenor.messenger.NoraApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** The safety number of a chat (both identity keys), and which numbers the user has checked. */
object SafetyNumbers {
    private fun prefs(context: Context) = context.getSharedPreferences("rf_verified_peers", Context.MODE_PRIVATE)

    /** Null when the peer's key can't be had. */
    fun compute(context: Context, peerId: String): String? = runBlocking(Dispatchers.IO) {
        runCatching { (context.applicationContext as NoraApp).chatRepository.computeSafetyNumber(peerId) }.getOrNull()
    }

    fun markVerified(context: Context, peerId: String, number: String) =
        prefs(context).edit().putString(peerId.lowercase(), number).apply()

    fun isVerified(context: Context, peerId: String, number: String?): Boolean =
        number != null && prefs(context).getString(peerId.lowercase(), null) == number
}
