/*
 * Fills a bitmap state with a QR code for the node the app is currently connected to. The code is
 * built from that node's stored URL, its id and its public key.
 */
package app.settings

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.network.NodeQrUtils

suspend fun MutableState<Bitmap?>.loadNodeQr(app: NoraApp, context: Context) {
    // The function returns and leaves the state unchanged when no node is connected or when the id
    // is not found in the known-node table.
    val id = app.wsManager.connectedNodeId ?: return
    val dao = AppDatabase.getInstance(context).knownNodeDao()
    val node = dao.findByNodeId(id) ?: return
    val payload = NodeQrUtils.encode(
        url = node.url,
        nodeId = id,
        pubkeyB64 = node.pubkeyB64,
    )
    // The QR is generated at size 512 on whatever dispatcher the calling coroutine uses.
    value = NodeQrUtils.generateBitmap(payload, 512)
}
