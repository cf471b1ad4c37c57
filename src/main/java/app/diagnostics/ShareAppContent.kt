/*
 * Renders the app-sharing dialog body from states owned by the caller. Without an APK file it
 * shows one notice. Otherwise it shows size, share code, info, any LAN hosts with a QR code, and
 * an error line. The send button calls shareApk, and the LAN button calls startLanShare. Both need
 * a share code, and the LAN button's label follows lanScannerRef, so starting and stopping go
 * through the same button. Hosts and errors are written by startLanShare's coroutine, and this
 * content recomposes when they change.
 */
package app.diagnostics

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.share.ShareServer
import app.theme.ThemeColors
import androidx.compose.foundation.text.selection.SelectionContainer
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.NodeQrUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * Inhalt des App-Teilen-Dialogs: Freigabe-Code, LAN-QR-Code und Aktionen.
 */
@Composable
fun ShareAppContent(
    apkFile: File?,
    shareInfo: String,
    shareCode: MutableState<String?>,
    lanHosts: MutableState<List<String>>,
    errorMessage: MutableState<String?>,
    busy: MutableState<Boolean>,
    scope: CoroutineScope,
    context: Context,
    apkName: String,
    lanScannerRef: MutableState<ShareServer?>,
    noHostsMessage: String,
) {
    Column(Modifier.verticalScroll(rememberScrollState())) {
        if (apkFile == null) {
            Text(stringResource(R.string.share_app_unavailable))
        } else {
            Text(stringResource(R.string.share_app_explain))
            Spacer(Modifier.height(12.dp))

            // APK grösse anzeigen
            val sizeMb = apkFile.length() / 1_048_576
            // The size is whole mebibytes by integer division, e.g. 15,728,640 bytes gives 15 and
            // any file under 1,048,576 bytes shows 0.
            Text(
                "NORA 1.5.66-full · $sizeMb MB",
                color = ThemeColors.secondaryText(),
                fontSize = 13.sp,
            )
            Spacer(Modifier.height(8.dp))
            Text(stringResource(R.string.share_app_code), color = ThemeColors.secondaryText(), fontSize = 13.sp)

            val code = shareCode.value
            // A null code shows a spinner, and both buttons below stay disabled until it arrives.
            if (code == null) {
                CircularProgressIndicator(Modifier.fillMaxWidth().padding(vertical = 8.dp))
            } else {
                SelectionContainer { Text(code) }
            }
            Spacer(Modifier.height(8.dp))
            Text(shareInfo, color = ThemeColors.secondaryText(), fontSize = 12.sp)

            // LAN-Scan: Geräte im selben Netzwerk
            if (lanHosts.value.isNotEmpty()) {
                // This block shows only after a scan found at least one host.
                Spacer(Modifier.height(16.dp))
                Text(stringResource(R.string.share_app_lan_scan))
                val hosts = lanHosts.value
                // QR mit erstem gefundenen Host generieren
                val hostQr = remember(hosts) { NodeQrUtils.generateBitmap(lanHosts.value.first(), 640) }
                // The QR is remembered per hosts list and rebuilt when the list changes; if
                // generateBitmap returns null, only the host text is shown.
                if (hostQr != null) {
                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        Image(
                            bitmap = hostQr.asImageBitmap(),
                            contentDescription = null,
                            modifier = Modifier.size(240.dp).padding(8.dp),
                        )
                    }
                }
                // All hosts are listed one per line and can be selected, though only the first is
                // encoded in the QR.
                SelectionContainer { Text(lanHosts.value.joinToString("\n")) }
                Text(
                    stringResource(R.string.share_app_lan_keep_open),
                    color = ThemeColors.secondaryText(),
                    fontSize = 12.sp,
                )
            }

            // Set by a LAN scan with no hosts and cleared by a successful one.
            val error = errorMessage.value
            if (error != null) {
                Spacer(Modifier.height(8.dp))
                Text(error, color = MaterialTheme.colorScheme.error)
            }

            Spacer(Modifier.height(16.dp))
            // Disabled while busy or before a share code exists; busy is passed into shareApk
            // along with the state.
            Button(
                onClick = { shareApk(scope, busy, errorMessage, context, apkFile) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !busy.value && shareCode.value != null,
            ) { Text(stringResource(R.string.share_app_send)) }

            Spacer(Modifier.height(8.dp))
            // Enabled only with a share code, which startLanShare needs before it will build a
            // server.
            OutlinedButton(
                onClick = {
                    startLanShare(
                        apkFile, apkName, shareInfo, scope, lanScannerRef, lanHosts, shareCode,
                        noHostsMessage, errorMessage,
                    )
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = shareCode.value != null,
            ) {
                // While a scan is still pending, lanScannerRef is null, so the label says start,
                // but clicks return early until that scan finishes.
                Text(
                    stringResource(
                        if (lanScannerRef.value == null) R.string.share_app_lan_start else R.string.share_app_lan_stop
                    )
                )
            }
        }
    }
}
