/*
 * Serves a 3000-byte temp file through ShareServer, one client at a time. Each request accepts a
 * raw socket on an ephemeral port and calls handleClient on a background thread. The test writes a
 * bare HTTP request line with a Host header, reads until the server closes, and splits headers
 * from body at the first blank line. Requests under the token path get the page or the file. A
 * wrong path must get 404, a POST must get 405, and a HEAD must return an empty body.
 */
package app.share

import java.io.File
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The APK share answers only under its secret path, and only GET and HEAD. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShareServerTest {

    /**
     * Each index is cast to Byte, so the values wrap every 256 and give a known pattern to compare
     * byte for byte.
     */
    private val apk = File.createTempFile("nora", ".apk").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
    private val server = ShareServer(apk, "3fa9c01b" + "0".repeat(56), "Nora", "Install it")

    private fun request(line: String): ByteArray {
        ServerSocket(0).use { listener ->
            val handler = thread { server.handleClient(listener.accept()) }
            Socket("127.0.0.1", listener.localPort).use { client ->
                client.getOutputStream().write("$line\r\nHost: x\r\n\r\n".toByteArray())
                // readBytes returns only when the server closes its side, so the answer is the
                // whole response.
                val answer = client.getInputStream().readBytes()
                handler.join()
                return answer
            }
        }
    }

    private fun body(answer: ByteArray): ByteArray {
        val text = String(answer, Charsets.ISO_8859_1)
        // ISO-8859-1 maps each byte to one char, so the blank line's index in the string equals
        // its byte offset; adding 4 skips the CRLFCRLF.
        return answer.copyOfRange(text.indexOf("\r\n\r\n") + 4, answer.size)
    }

    @Test
    fun pageAndApkAreServedUnderTheToken() {
        val page = String(request("GET /${server.token}/ HTTP/1.1"), Charsets.UTF_8)
        assertTrue(page.startsWith("HTTP/1.1 200 OK"))
        assertTrue(page.contains("href=\"${server.apkName}\""))
        // The page shows the token's first eight characters uppercased, in two groups of four
        // joined by a hyphen.
        assertTrue(page.contains("3FA9-C01B"))
        val download = request("GET /${server.token}/${server.apkName} HTTP/1.1")
        assertTrue(String(download, Charsets.ISO_8859_1).contains("Content-Length: 3000"))
        assertArrayEquals(apk.readBytes(), body(download))
    }

    @Test
    fun otherPathsAndMethodsAreRefused() {
        assertTrue(String(request("GET /wrong/${server.apkName} HTTP/1.1")).startsWith("HTTP/1.1 404"))
        assertTrue(String(request("POST /${server.token}/ HTTP/1.1")).startsWith("HTTP/1.1 405"))
        val head = request("HEAD /${server.token}/${server.apkName} HTTP/1.1")
        assertEquals(0, body(head).size)
    }
}
