/*
 * Whisper variant files are fetched and tracked here: prepareVariant runs WhisperModelDownload on
 * the IO dispatcher, downloadFile streams an HTTP body straight into a target file while reporting
 * whole-number percentages, and updateState republishes per-variant state through stateFlow.
 * sha256Hex reads a finished file back in 64 KB chunks so its digest can be compared.
 */
package app.ai

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Collections
import java.util.LinkedHashSet

// ══ AUDIO ══════════════════════════════════════════════════════════════════════
// Whisper model downloader: variant files live in filesDir/whisper, download state is
// published per variant name, and downloaded files can be hashed with SHA-256.
object WhisperModels {
    @JvmField val instance: WhisperModels = this


    // Download state per variant name.
    private val modelStates = MutableStateFlow<Map<String, DownloadState2>>(emptyMap())
    /**
     * Read-only view for collectors; each updateState call replaces the whole map, so observers
     * get a fresh snapshot.
     */
    @JvmField val stateFlow: StateFlow<Map<String, DownloadState2>> = modelStates

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val inFlight: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    // Runs the download work for a variant on the IO dispatcher.
    suspend fun prepareVariant(context: Context, variant: ModelRequest): String {
        return withContext(Dispatchers.IO, WhisperModelDownload(context, variant, null) as suspend CoroutineScope.() -> String)
    }

    @JvmStatic
    fun variantFile(ctx: Context, variant: ModelRequest): File {
        val dir = File(ctx.filesDir, "whisper")
        // Creating the directory on each lookup means callers can write to the returned path right
        // away; the file itself is not created here.
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, variant.fileName)
        return file
    }

    // SHA-256 of a file as lowercase hex.
    @JvmStatic
    fun sha256Hex(path: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val input = FileInputStream(File(path))
        input.use { stream ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val read = stream.read(buffer)
                if (read <= 0) break
                digest.update(buffer, 0, read)
            }
        }
        val hashBytes = digest.digest()
        // Each digest byte becomes two lowercase hex digits, so the 32-byte SHA-256 result yields
        // 64 characters.
        return hashBytes.joinToString("") { "%02x".format(it) }
    }

    @JvmStatic
    fun downloadFile(
        url: String,
        targetFile: File,
        onProgress: (Int) -> Unit,
    ) {
        val u = URL(url)
        val conn = (u.openConnection() as HttpURLConnection).apply {
            connectTimeout = 30_000
            readTimeout = 120_000
            instanceFollowRedirects = true
            requestMethod = "GET"
        }
        try {
            conn.connect()
            val code = conn.responseCode
            // A non-2xx status throws before the output stream opens, so the target file is left
            // untouched.
            if (code !in 200..299) throw IllegalStateException("HTTP $code")
            // contentLengthLong is -1 when the server sends no length; the floor of 1 avoids
            // division by zero, so progress jumps to 100 after the first chunk.
            val total = conn.contentLengthLong.coerceAtLeast(1L)
            conn.inputStream.use { input ->
                FileOutputStream(targetFile).use { out ->
                    val buf = ByteArray(64 * 1024)
                    var written = 0L
                    var lastPct = -1
                    while (true) {
                        val read = input.read(buf)
                        if (read <= 0) break
                        out.write(buf, 0, read)
                        written += read
                        // With total 200,000 and 65,536 bytes written, (65,536*100)/200,000 gives
                        // 32.
                        val pct = ((written * 100) / total).toInt().coerceIn(0, 100)
                        // The callback fires only when the percentage changes, so it runs at most
                        // 101 times.
                        if (pct != lastPct) {
                            lastPct = pct
                            onProgress(pct)
                        }
                    }
                }
            }
        } finally {
            // Disconnecting in finally releases the connection on both success and thrown errors.
            conn.disconnect()
        }
    }

    @JvmStatic
    fun updateState(variant: ModelRequest, state: DownloadState2) {
        // Copying into a new map, rather than mutating the current one, lets the StateFlow see a
        // changed value and emit it.
        val current = modelStates.value.toMutableMap()
        current[variant.name] = state
        modelStates.value = current
    }
}
