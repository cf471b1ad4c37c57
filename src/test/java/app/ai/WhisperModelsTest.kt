/*
 * Tests the Whisper model-file helpers against a MockWebServer. downloadFile() streams a response
 * body to a file and reports its progress in percent, and on an HTTP error it throws without
 * creating the file. variantFile(), prepareVariant() and stateFlow must agree about a model that
 * is already on disk. The server is shut down after each test.
 */
package app.ai

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WhisperModelsTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    @Test
    fun downloadReportsEachWholePercentOnceAndWritesTheBody() {
        // A 200,000-byte body whose byte values cycle through 0..255, so the length check catches
        // a short write.
        server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(200_000) { it.toByte() })))
        val target = File(context.cacheDir, "model.bin")
        val progress = mutableListOf<Int>()
        WhisperModels.downloadFile(server.url("/ggml-tiny.bin").toString(), target) { progress += it }
        assertEquals(200_000L, target.length())
        // The progress list must end at 100, and it must equal both its distinct and its sorted
        // forms, so no percent is reported twice or goes backwards.
        assertEquals(100, progress.last())
        assertEquals(progress.distinct(), progress)
        assertEquals(progress.sorted(), progress)
    }

    @Test
    fun aFailedResponseWritesNoFile() {
        server.enqueue(MockResponse().setResponseCode(404).setBody("not here"))
        val target = File(context.cacheDir, "missing.bin")
        try {
            WhisperModels.downloadFile(server.url("/x").toString(), target) {}
            fail("expected HTTP 404")
        } catch (e: IllegalStateException) {
            // The exception message is "HTTP " followed by the status code.
            assertEquals("HTTP 404", e.message)
        }
        assertFalse(target.exists())
    }

    @Test
    fun aVariantAlreadyOnDiskIsReadyWithoutDownloading() = runBlocking {
        val file = WhisperModels.variantFile(context, ModelRequest.TINY)
        assertEquals(File(context.filesDir, "whisper/ggml-tiny.bin"), file)
        file.writeText("model")
        // An existing file is returned as it is, without a download, and stateFlow records Ready
        // under the enum's name "TINY".
        assertEquals(file.absolutePath, WhisperModels.prepareVariant(context, ModelRequest.TINY))
        assertEquals(Ready(file.absolutePath), WhisperModels.stateFlow.value["TINY"])
        // The digest of the five bytes "model" written above is compared with a fixed hex string.
        assertEquals("9372c470eeadd5ecd9c3c74c2b3cb633f8e2f2fad799250a0f70d652b6b825e4", WhisperModels.sha256Hex(file.absolutePath))
    }
}
