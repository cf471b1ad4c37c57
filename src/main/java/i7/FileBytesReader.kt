package i7

import android.content.Context
import android.net.Uri

/** Reads a picked file whole. */
object FileBytesReader {
    /** The bytes behind [uri], or null when it can't be opened or read. */
    @JvmStatic
    fun readBytes(context: Context, uri: Uri): ByteArray? =
        runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
}
