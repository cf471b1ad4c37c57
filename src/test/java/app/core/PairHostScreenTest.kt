package app.core

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.service.ConnectionService
import com.bratenor.messenger.waitForText
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The pair_host route's screen: with no device lock to confirm it offers a pairing through the node
 * (QR and pair id) and asks to confirm the device that attaches; leaving cancels the pairing.
 */
@RunWith(RobolectricTestRunner::class)
class PairHostScreenTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    @After
    fun endProcess() {
        app.wsManager.disconnect()
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun theHostOffersAPairingAndAsksToConfirmTheAttachedDevice() {
        TestProcess.clearProfileCaches()
        TestProcess.signUp("ho")
        var intent: Intent?
        do intent = shadowOf(app).nextStartedService
        while (intent != null && intent.component?.className != ConnectionService::class.java.name)
        Robolectric.buildService(ConnectionService::class.java, intent).create().startCommand(0, 1)
        TestProcess.waitFor("the relay session") { app.wsManager.sessionReadyState.value }
        val ws = app.wsManager
        fun frame(type: String) = GlobalScope.async(start = CoroutineStart.UNDISPATCHED) {
            withTimeout(10_000) { ws.pairFrames.first { it["type"]?.jsonPrimitive?.content == type } }
        }
        // Each pair_listen the host sends is answered with pair_listening and its pair id.
        val listened = java.util.concurrent.CopyOnWriteArrayList<String>()
        val listening = GlobalScope.launch(start = CoroutineStart.UNDISPATCHED) {
            ws.pairFrames.collect { if (it["type"]?.jsonPrimitive?.content == "pair_listening") listened += it["pair_id"]!!.jsonPrimitive.content }
        }

        var left = false
        compose.setContent { PairingScreens.showBiometricPairing({ left = true }, currentComposer, 0) }
        compose.waitForText("Link a new device")
        // No biometrics and no device lock here: the host goes straight to its offer, the pair id under its QR.
        // (The unlock can start a first offer that the screen replaces at once; the test waits for the one shown.)
        fun shown() = compose.onAllNodesWithText("Pairing ID: ", substring = true).fetchSemanticsNodes()
            .firstOrNull()?.config?.get(SemanticsProperties.Text)?.first()?.text
        compose.waitUntil(30_000) { listened.lastOrNull()?.let { shown() == "Pairing ID: ${it.take(8)}…" } == true }
        val pairId = listened.last()
        listening.cancel()

        // A device scans the QR and asks the node for this pair id (same socket here, as the node relays by pair id):
        // the host asks to confirm it. Leaving instead cancels the pairing at the node.
        val cancelled = frame("pair_error")
        ws.sendPairFrame(buildJsonObject { put("type", "pair_request"); put("pair_id", pairId) })
        compose.waitUntil(30_000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        compose.onNodeWithContentDescription("Back").performClick()
        assertTrue(left)
        val error = runBlocking { cancelled.await() }
        assertEquals(pairId, error["pair_id"]!!.jsonPrimitive.content)
        assertEquals("cancelled", error["reason"]!!.jsonPrimitive.content)
    }
}
