/*
 * Tests model downloads from a MockWebServer serving a 300000-byte patterned body, and the catalog
 * manifest parser. A matching SHA-256 given in uppercase should put the bytes in modelFile and
 * leave the state Idle. A wrong digest or a 503 response should leave Failed with a reason and no
 * downloaded model. The parser keeps only entries with an id and a URL, and fills in defaults.
 */
package app.ai

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LlmModelManagerTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val server = MockWebServer()
    /**
     * Each byte is the low 8 bits of i*7, so a truncated or shifted file would not compare equal.
     */
    private val body = ByteArray(300_000) { (it * 7).toByte() }

    @After
    fun stop() = server.shutdown()

    private fun model(id: String, sha256: String?) =
        ModelInfo(id, "Test", "1B", body.size.toLong(), server.url("/$id.task").toString(), sha256, 0L, false)

    @Test
    fun aModelWithTheRightChecksumIsDownloadedIntoTheModelFolder() = runBlocking {
        server.enqueue(MockResponse().setBody(Buffer().write(body)))
        val sha = MessageDigest.getInstance("SHA-256").digest(body).joinToString("") { "%02x".format(it) }
        // The lowercase hex is uppercased, so the test expects the digest comparison to ignore
        // case.
        val model = model("good", sha.uppercase())
        assertTrue(LlmModelManager.downloadModel(context, model))
        assertTrue(body.contentEquals(LlmModelManager.modelFile(context, model).readBytes()))
        assertEquals(Idle.INSTANCE, LlmModelManager.downloadStates.value["good"])
    }

    @Test
    fun aWrongChecksumOrAFailedResponseLeavesNoModel() = runBlocking {
        server.enqueue(MockResponse().setBody(Buffer().write(body)))
        // The server answers requests in order: the first download gets the body, the second gets
        // the 503.
        server.enqueue(MockResponse().setResponseCode(503))
        // Sixty-four zeros make a well-formed SHA-256 hex string that the test expects not to
        // match the body.
        val tampered = model("tampered", "00".repeat(32))
        assertFalse(LlmModelManager.downloadModel(context, tampered))
        assertEquals(Failed("SHA-256 mismatch"), LlmModelManager.downloadStates.value["tampered"])
        assertFalse(LlmModelManager.isDownloaded(context, tampered))
        val down = model("down", null)
        assertFalse(LlmModelManager.downloadModel(context, down))
        assertEquals(Failed("HTTP 503"), LlmModelManager.downloadStates.value["down"])
        assertFalse(LlmModelManager.isDownloaded(context, down))
    }

    @Test
    fun theCatalogManifestKeepsOnlyEntriesWithAnIdAndAUrl() {
        val models = ModelCatalog.parseModels("""[{"id":"a","url":"http://x/a.task","sha256":""},{"id":"","url":"http://x/b"},
            {"id":"c"},{"id":"d","url":"http://x/d.task","name":"D","params":"2B","sizeBytes":5,"sha256":"ab","minRamMb":3000,"multimodal":true}]""")
        // In entry a, the blank sha256 becomes null, the name defaults to the id, params is empty,
        // the size is 0 and minRamMb is 5500. Entry b has an empty id and c has no URL, so both
        // are dropped.
        assertEquals(listOf(ModelInfo("a", "a", "", 0L, "http://x/a.task", null, 5500L, false),
            ModelInfo("d", "D", "2B", 5L, "http://x/d.task", "ab", 3000L, true)), models)
    }
}
