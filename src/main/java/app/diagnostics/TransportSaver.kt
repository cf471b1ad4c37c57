/*
 * When invoked, builds a diagnostics report from the connection details it was constructed with
 * and copies it to the clipboard. It is a plain () -> Unit, so it can be passed wherever a
 * no-argument action is expected.
 */
package app.diagnostics

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bratenor.messenger.network.TransportSelector
import com.bratenor.messenger.network.WsState

internal class TransportSaver(
    private val context: Context,
    private val accountId: String,
    private val mode: Int,
    private val userId: String,
    private val token: String,
    private val host: String,
    private val primaryTransport: TransportSelector.Transport,
    private val fallbackTransport: TransportSelector.Transport?,
    private val region: String,
    private val locale: String,
    private val session: State<WsState>,
    private val stateHolder: MutableState<List<String>>
) : () -> Unit {
    override fun invoke() {
        // Constructor fields go into differently named parameters. accountId becomes version, mode
        // becomes build, userId pkg, token username, host address, region serverHost and locale
        // preferredHost. Keep this mapping when editing either side.
        val report =
            buildDiagnosticsReport(
                version = accountId,
                build = mode,
                pkg = userId,
                username = token,
                address = host,
                active = primaryTransport,
                forced = fallbackTransport,
                serverHost = region,
                preferredHost = locale,
                ws = session,
                knownNodes = stateHolder
            )
        // The report is rebuilt on every invoke rather than cached.
        copyToClipboard(context, report)
    }
}
