package app.volunteer

import android.content.Context
import android.util.Log
import com.bratenor.messenger.network.NodeDirectory
import com.bratenor.messenger.network.TransportSelector
import com.bratenor.messenger.network.helper.VolunteerAllowList
import com.bratenor.messenger.network.helper.VolunteerEligibility
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Проверяет, можно ли включить режим добровольца.
 */
class VolunteerController {

    /**
     * Example: the list yields alpha.example, beta.example and gamma.example. The four IP URLs are
     * dropped, and the extra alpha.example collapses in the set.
     */
    companion object {
        /** Хосты маяков по умолчанию без литеральных IP, в нижнем регистре. */
        internal fun defaultHelperHosts(): Set<String> =
            "https://alpha.example:443,https://beta.example:443,https://gamma.example:443,https://203.0.113.10:3500,https://203.0.113.11:3500,https://203.0.113.12:3500,https://203.0.113.13:3500".split(',')
                .mapNotNull { runCatching { URI(it.trim()).host }.getOrNull() }
                .filter { VolunteerAllowList.literalIp(it) == null }
                .plus("alpha.example")
                .map { it.lowercase() }
                .toSet()
    }

    /**
     * Проверка перед включением: нужен прямой транспорт, подписанный список
     * узлов и доступность хотя бы одного узла по TCP. Итог пишется в лог.
     */
    suspend fun checkEligibility(context: Context): Boolean {
        val route = TransportSelector.activeTransport()
        fun decline(reason: String?): Boolean {
            Log.i("VolunteerCtl", "проверка до включения: нельзя — $reason")
            return false
        }
        // Zeros and false are passed because nothing has been measured yet.
        if (route != TransportSelector.Transport.DIRECT) return decline(VolunteerEligibility.reason(route, 0, 0, false))
        // A failed directory read is treated as an empty node list.
        val raw = runCatching { NodeDirectory(context).helperSignedNodeUrls() }.getOrDefault(emptyList())
        val allowed = withContext(Dispatchers.IO) { AllowListBuilder(raw) }
        val tcpOk = VolunteerEligibility.anyTcpReachable(allowed.nodes.toList(), 5_000)
        // The transport is re-read because it may have changed during the slow steps above.
        val current = TransportSelector.activeTransport()
        val reason = VolunteerEligibility.reason(current, raw.size, allowed.nodes.size, tcpOk)
        Log.i("VolunteerCtl", "проверка до включения: " + (reason?.let { "нельзя — $it" } ?: "можно (узлов ${allowed.nodes.size})"))
        // Only transport and tcpOk decide the result. Node counts affect only the logged reason.
        return VolunteerEligibility.eligible(current, tcpOk)
    }
}
