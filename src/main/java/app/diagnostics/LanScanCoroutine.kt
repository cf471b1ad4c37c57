package app.diagnostics

import androidx.compose.runtime.MutableState
import app.share.ShareServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * LAN-Scan im Hintergrund. Ohne Treffer wird der Scanner gestoppt und
 * [message] als Fehlermeldung gesetzt.
 */
private suspend fun CoroutineScope.lanScan(
    scanner: ShareServer,
    message: String,
    errorMessage: MutableState<String?>,
    lanScannerRef: MutableState<ShareServer?>,
    lanHosts: MutableState<List<String>>,
) {
    // findHosts runs on the IO dispatcher. The state writes below happen back on the caller's
    // context.
    val foundHosts = withContext(Dispatchers.IO) { scanner.findHosts() }

    // With no hosts the scanner is stopped and never stored in lanScannerRef, so only a scanner
    // that found hosts is kept.
    if (foundHosts.isEmpty()) {
        scanner.stop()
        errorMessage.value = message
    } else {
        lanScannerRef.value = scanner
        lanHosts.value = foundHosts
        errorMessage.value = null
    }
}
