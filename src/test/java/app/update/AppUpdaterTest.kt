/*
 * Runs AppUpdater.checkNow against a MockWebServer that answers only the version path. The app is
 * pointed at it through the nora.node system property, and the cached ApiClient is rebuilt. A
 * manifest whose signature does not verify must still count as a completed check, yet leave the
 * state Idle. A 503 makes the check report failure. After each test the previous node setting is
 * restored.
 */
package app.update

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.bratenor.messenger.network.ApiClient
import java.util.Base64
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The self-update check: only a manifest signed with the release key may offer an update. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class AppUpdaterTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val node = MockWebServer()
    /**
     * Captured at construction, before serve overwrites it, so stop can put back whatever value
     * other test classes set.
     */
    private val sharedNode: String? = System.getProperty("nora.node")

    private fun serve(manifest: String?) {
        node.dispatcher = object : Dispatcher() {
            // Any path not ending in /api/app/version gets 404. A null manifest turns the version
            // path into a 503, which is the case where no source answers.
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path?.endsWith("/api/app/version") != true -> MockResponse().setResponseCode(404)
                manifest == null -> MockResponse().setResponseCode(503)
                else -> MockResponse().setHeader("Content-Type", "application/json").setBody(manifest)
            }
        }
        node.start()
        System.setProperty("nora.node", node.url("/").toString())
        // The API client is reset after the property changes, since it is cached for the whole
        // process.
        ApiClient.reset()
    }

    @After fun stop() {
        // Other test classes share the process-wide node setting and the cached API client.
        if (sharedNode == null) System.clearProperty("nora.node") else System.setProperty("nora.node", sharedNode)
        ApiClient.reset()
        node.shutdown()
    }

    @Test fun aNewerManifestWithAForeignSignatureOffersNoUpdate() {
        // Seventy bytes of the value 7, base64-encoded: well-formed input that is not a valid
        // release signature.
        val foreign = Base64.getEncoder().encodeToString(ByteArray(70) { 7 })
        serve("""{"versionCode":500,"versionName":"9.9","apkUrl":"http://updates.invalid/nora.apk","signature3":"$foreign"}""")
        // true here only means the check ran; the refused manifest shows only as the Idle state.
        assertTrue(runBlocking { AppUpdater.checkNow(context) })
        assertEquals(UpdateState.Idle, AppUpdater.updateState.value)
    }

    @Test fun noSourceAnsweringFailsTheCheck() {
        serve(null)
        assertFalse(runBlocking { AppUpdater.checkNow(context) })
    }
}
