/*
 * Checks addNodeFromQrImage end to end under Robolectric with native graphics. Bitmaps are written
 * as PNG files in the cache directory and passed in as file URIs. The result is read back twice:
 * from the returned flag, and from the known-node table in the app database. A QR code built by
 * NodeQrUtils.encode must add its node, while a blank image and a QR code of plain text must both
 * return false.
 */
package app.settings

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.network.NodeQrUtils
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The helper screen's "add a node from a QR image": a node QR code adds that node, other images add nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NodeQrImageTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Each call takes a new file name from System.nanoTime, so the three images in one test don't
     * overwrite each other. PNG is lossless, so the QR modules survive unchanged for decoding.
     */
    private fun imageOf(bitmap: Bitmap): Uri {
        val file = File(context.cacheDir, "qr-${System.nanoTime()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun aNodeQrCodeAddsThatNodeAndAPlainImageDoesNot() = runBlocking {
        // This URL is also the key for the database lookup below, so it must match the encoded one
        // exactly.
        val url = "ws://127.0.0.1:9/ws"
        val qr = NodeQrUtils.generateBitmap(NodeQrUtils.encode(url, "node-7", "cHVia2V5"), 400)!!
        assertTrue(addNodeFromQrImage(context, imageOf(qr)))
        assertEquals("node-7", AppDatabase.getInstance(context).knownNodeDao().findByUrl(url)!!.nodeId)

        // A plain white bitmap holds no code at all, while the next image is a valid QR code whose
        // text is not a node payload; both must be refused.
        val blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        assertFalse(addNodeFromQrImage(context, imageOf(blank)))
        val text = NodeQrUtils.generateBitmap("not a node", 400)!!
        assertFalse(addNodeFromQrImage(context, imageOf(text)))
    }
}
