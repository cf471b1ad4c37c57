package com.bratenor.messenger.network

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** QR codes for links and addresses, and the payload that shares a node (its URL, id and key). */
object NodeQrUtils {

    /** A node as a QR code carries it. */
    @Serializable
    data class NodeInfo(val nodeId: String, val url: String, val pubkeyB64: String)

    /** The QR payload for a node: [NodeInfo] as JSON. */
    fun encode(url: String, nodeId: String, pubkeyB64: String): String =
        Json.encodeToString(NodeInfo.serializer(), NodeInfo(nodeId, url, pubkeyB64))

    /** A black-on-white QR code of [text], [size] pixels square; null when [text] can't be encoded. */
    fun generateBitmap(text: String, size: Int): Bitmap? = runCatching {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1))
        val pixels = IntArray(size * size) { i -> if (matrix.get(i % size, i / size)) Color.BLACK else Color.WHITE }
        Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }.getOrNull()
}
