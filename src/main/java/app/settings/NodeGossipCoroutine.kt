/*
 * Adds a node from a QR code image to the node directory. addNodeFromQrImage reads the image on
 * the IO dispatcher, decodes the barcode text with ZXing and parses it as JSON NodeInfo. It then
 * passes the result to NodeGossipCoroutine, whose run stores the node's id, URL and public key in
 * a new NodeDirectory.
 */
package app.settings

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.bratenor.messenger.network.NodeDirectory
import com.bratenor.messenger.network.NodeQrUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class NodeGossipCoroutine(
    private val context: Context,
    private val info: NodeQrUtils.NodeInfo
) {
    suspend fun run() {
        val directory = NodeDirectory(context)
        val nodeId = info.nodeId
        directory.addFromGossip(nodeId, info.url, info.pubkeyB64)
    }
}

/**
 * Reads the node QR code in the image at [uri] and adds that node, as a scanned gossip entry;
 * false when the image holds no node QR code.
 */
suspend fun addNodeFromQrImage(context: Context, uri: Uri): Boolean = withContext(Dispatchers.IO) {
    // runCatching turns any failure into false instead of throwing. That covers a null stream, an
    // undecodable bitmap, no barcode found or malformed JSON.
    val info = runCatching {
        val bitmap = context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        // One ARGB int per pixel, read row by row with a stride equal to the width, so a 100x50
        // image fills 5000 entries.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val text = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        Json.decodeFromString(NodeQrUtils.NodeInfo.serializer(), text)
    }.getOrNull() ?: return@withContext false
    NodeGossipCoroutine(context, info).run()
    true
}
