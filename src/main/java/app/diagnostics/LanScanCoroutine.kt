/*
 * Toggles an APK share server on the local network. startLanShare stops a running server, or
 * builds a ShareServer and launches lanScan. lanScan starts it on the IO dispatcher and publishes
 * the found hosts, or stops it and sets an error. The file-level pending flag blocks a second
 * start until the launched job completes.
 */
package app.diagnostics

import androidx.compose.runtime.MutableState
import app.share.ShareServer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

@Volatile
private var lanScanPending = false

/**
 * LAN-Scan im Hintergrund. Ohne Treffer wird der Scanner gestoppt und
 * [message] als Fehlermeldung gesetzt.
 */
@Suppress("UNCHECKED_CAST")
private suspend fun CoroutineScope.lanScan(
    scanner: ShareServer,
    message: String,
    errorMessage: MutableState<String?>,
    lanScannerRef: MutableState<ShareServer?>,
    lanHosts: MutableState<List<String>>,
) {
    val foundHosts = try {
        // start() returns a value that is cast to List<String>; a different runtime type fails
        // only when elements are read.
        withContext(Dispatchers.IO) { scanner.start() as List<String> }
    } catch (e: Exception) {
        // Stopped before any rethrow, so a cancelled or failed start does not leave the server
        // running.
        scanner.stop()
        if (e is CancellationException) throw e
        errorMessage.value = message
        return
    }

    if (foundHosts.isEmpty()) {
        scanner.stop()
        errorMessage.value = message
    } else {
        // Only a scanner with hosts is kept in lanScannerRef, which is what later lets the button
        // stop it.
        lanScannerRef.value = scanner
        lanHosts.value = foundHosts
        errorMessage.value = null
    }
}

/**
 * The LAN button: serves the APK (checked against [shareCode], its SHA-256) to phones on the same
 * network, or stops the running server.
 */
internal fun startLanShare(
    apk: File,
    apkName: String,
    shareInfo: String,
    scope: CoroutineScope,
    lanScannerRef: MutableState<ShareServer?>,
    lanHosts: MutableState<List<String>>,
    shareCode: MutableState<String?>,
    noHostsMessage: String,
    errorMessage: MutableState<String?>,
) {
    // A running scanner makes this call a stop: it clears the hosts and returns without scanning.
    val running = lanScannerRef.value
    if (running != null) {
        running.stop()
        lanScannerRef.value = null
        lanHosts.value = emptyList()
        return
    }
    if (lanScanPending) return
    // Returns before setting the flag when no share code exists yet, so the flag is never left set
    // without a job.
    val scanner = ShareServer(apk, shareCode.value ?: return, apkName, shareInfo)
    lanScanPending = true
    // invokeOnCompletion clears the flag after success, error or cancellation alike.
    scope.launch { lanScan(scanner, noHostsMessage, errorMessage, lanScannerRef, lanHosts) }
        .invokeOnCompletion { lanScanPending = false }
}
