package app.ui2

import android.app.Application
import android.content.Context
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.chat.AutoDownloadStore
import app.chat.MediaType
import app.chat.NetworkType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Auto-download route: one card a network, and a tapped row flips and stores that network's choice for that media kind. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AutoDownloadScreenTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun aTappedRowStoresItsNetworksChoiceAndBackLeaves() {
        AutoDownloadStore._prefs = null
        val context = ApplicationProvider.getApplicationContext<Context>()
        var left = false
        compose.setContent { AutoDownloadScreen(onBack = { left = true }) }
        // Cards in NetworkType order (Wi-Fi, mobile data, roaming), rows photos, videos, voice, files:
        // mobile data's videos row is the sixth switch, off by default.
        compose.onNodeWithText("MOBILE DATA").assertExists()
        val cellularVideos = compose.onAllNodes(isToggleable())[5]
        cellularVideos.performScrollTo().assertIsOff()
        compose.onAllNodesWithText("Videos")[1].performScrollTo().performClick()
        compose.waitForIdle()
        cellularVideos.assertIsOn()
        assertEquals(true, AutoDownloadStore.INSTANCE.load(context).map[Pair(NetworkType.CELLULAR, MediaType.VIDEO)])
        compose.onNodeWithContentDescription("Back").performClick()
        assertTrue(left)
    }
}
