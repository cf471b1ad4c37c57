package app.diagnostics

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.share.ShareServer
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Sharing the APK: through the system share sheet, and served over the local network by the dialog's LAN button. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class ShareAppTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val apk = File(context.filesDir, "base.apk").apply { writeBytes(ByteArray(3000) { it.toByte() }) }

    @Test fun shareButtonHandsACopyOfTheApkToTheShareSheet() {
        val busy = mutableStateOf(false)
        val error = mutableStateOf<String?>("old")
        runBlocking { shareApk(this, busy, error, context, apk) }
        assertFalse(busy.value)
        assertNull(error.value)
        val chooser = shadowOf(context as android.app.Application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/vnd.android.package-archive", send.type)
        assertTrue(File(context.cacheDir, "share").listFiles()!!.single().readBytes().contentEquals(apk.readBytes()))
    }

    @Test fun lanButtonServesTheApkUntilPressedAgain() {
        val server = mutableStateOf<ShareServer?>(null)
        val hosts = mutableStateOf<List<String>>(emptyList())
        val error = mutableStateOf<String?>(null)
        val code = mutableStateOf<String?>("3fa9c01b" + "0".repeat(56))
        runBlocking { startLanShare(apk, "Nora", "Check the code", this, server, hosts, code, "no network", error) }
        if (hosts.value.isEmpty()) {
            // No private-range address on this machine: the server is stopped and the dialog says so.
            assertEquals("no network", error.value)
            assertNull(server.value)
            return
        }
        val page = URL(hosts.value.first()).readText()
        assertTrue(page.contains("3FA9-C01B"))
        val name = Regex("href=\"([^\"]+)\"").find(page)!!.groupValues[1]
        assertArrayEquals(apk.readBytes(), URL(hosts.value.first() + name).readBytes())
        runBlocking { startLanShare(apk, "Nora", "Check the code", this, server, hosts, code, "no network", error) }
        assertNull(server.value)
        assertTrue(hosts.value.isEmpty())
    }
}
