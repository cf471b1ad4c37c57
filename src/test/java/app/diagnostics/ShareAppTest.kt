package app.diagnostics

import android.content.Intent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bratenor.messenger.MainActivity
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.waitForText
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sharing the APK from the settings hub's Account tab: the share sheet gets a copy, the Wi-Fi button serves it. */
@RunWith(RobolectricTestRunner::class)
class ShareAppTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    // Effects resume on the main thread, as in the app: the dialog's hash load comes back from the IO threads.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule val compose = createEmptyComposeRule(Dispatchers.Main)

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    @Test fun theHubsShareRowSendsAndServesTheApk() {
        // A name of its own each run, so that a rerun in the same process registers too.
        TestProcess.signUp("sharer" + System.nanoTime() % 100_000)
        // Robolectric installs no APK file: the installed one is this file.
        val apk = File(app.filesDir, "base.apk").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        app.applicationInfo.sourceDir = apk.path
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText(app.getString(R.string.app_name))
            compose.onNodeWithContentDescription(app.getString(R.string.settings)).performClick()
            compose.onNodeWithText(app.getString(R.string.settings)).performClick()
            compose.onNodeWithText(app.getString(R.string.share_app_title)).performScrollTo().performClick()
            compose.waitForText(app.getString(R.string.share_app_explain))
            val send = hasText(app.getString(R.string.share_app_send)) and isEnabled()
            compose.waitUntil(30_000) { compose.onAllNodes(send).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(send).performClick()
            TestProcess.waitFor("the share sheet") { shadowOf(app).peekNextStartedActivity() != null }
            val chooser = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            assertEquals("application/vnd.android.package-archive", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
            assertArrayEquals(apk.readBytes(), File(app.cacheDir, "share").listFiles()!!.single().readBytes())

            compose.onNodeWithText(app.getString(R.string.share_app_lan_start)).performScrollTo().performClick()
            val noLan = app.getString(R.string.share_app_no_lan)
            val stop = app.getString(R.string.share_app_lan_stop)
            compose.waitUntil(30_000) { compose.onAllNodes(hasText(noLan) or hasText(stop)).fetchSemanticsNodes().isNotEmpty() }
            // No private-range address on this machine: the dialog says so and serves nothing.
            if (compose.onAllNodes(hasText(stop)).fetchSemanticsNodes().isEmpty()) return
            val url = Regex("http://\\S+/").find(compose.onAllNodes(hasText("http://", substring = true)).fetchSemanticsNodes()
                .first().config[androidx.compose.ui.semantics.SemanticsProperties.Text].joinToString())!!.value
            val page = URL(url).readText()
            val name = Regex("href=\"([^\"]+)\"").find(page)!!.groupValues[1]
            assertArrayEquals(apk.readBytes(), URL(url + name).readBytes())
        }
    }
}
