/*
 * Drives the location picker against a running test node. Each test signs up a fresh profile and
 * connects the relay socket. It then grants location permissions and plants a GPS last-known fix
 * through Robolectric shadows before rendering renderLocationPicker and pressing send. A send
 * counts as done when the chat repository holds a message whose plaintext starts with "rf-loc-v1:"
 * and the coordinates. A failed send shows an error text containing "404" and leaves the picker
 * open.
 */
package app.core

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.wallet.Identity
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.TestProcess.waitFor
import com.bratenor.messenger.network.WsState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.util.Locale
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Send my location (nav route 20): the picker shows the fix and sends it through the node. */
@RunWith(RobolectricTestRunner::class)
class LocationShareScreenTest {
    companion object {
        /**
         * Starts the node once for the class, before any test needs it for sign-up or sending.
         */
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    /** Signs up, connects and holds a GPS fix; returns my address. */
    private fun signedUpWithAFix(name: String): String {
        // Clears the cached profile so each test's sign-up makes a new account.
        TestProcess.clearProfileCaches()
        TestProcess.signUp(name)
        app.wsManager.connect()
        // Sending goes through the relay, so the socket must be connected before the picker is
        // used.
        waitFor("the relay connection") { app.wsManager.state.value == WsState.CONNECTED }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Accuracy 7.9 m is shown as "Accuracy: 7 m", so the display drops the fraction. The
        // payload keeps it as 7.9.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.8566
            longitude = 2.3522
            accuracy = 7.9f
            time = System.currentTimeMillis()
        })
        return Identity.getEthAddress(app)!!
    }

    @Test
    fun theCurrentFixIsShownAndSentToThePeer() {
        val me = signedUpWithAFix("mapper")
        var closed = false
        // The peer is my own address, so the location goes to myself and comes back into my own
        // chat.
        compose.setContent { renderLocationPicker(me, "me") { closed = true } }
        compose.onNodeWithText("48.856600, 2.352200").assertExists()
        compose.onNodeWithText("Accuracy: 7 m").assertExists()
        compose.onNodeWithText("Send current location").performClick()
        // The node relays the note to self back; the picker closes once it is sent.
        waitFor("the sent location") {
            // first() reads the current list once; waitFor repeats the read until a message with
            // six-decimal coordinates appears.
            runBlocking { app.chatRepository.observeMessages(me).first() }.any { it.plaintext?.startsWith("rf-loc-v1:48.856600:2.352200:") == true }
        }
        compose.waitUntil(30_000) { closed }
    }

    @Test
    fun aCommaDecimalLocaleStillSendsPointDecimals() {
        val me = signedUpWithAFix("komma")
        val before = Locale.getDefault()
        // The German locale writes decimals with commas. The payload must still read
        // "48.856600:2.352200:7.9:", with points.
        Locale.setDefault(Locale.GERMANY)
        try {
            compose.setContent { renderLocationPicker(me, "me") {} }
            compose.onNodeWithText("Send current location").performClick()
            waitFor("the sent location") {
                runBlocking { app.chatRepository.observeMessages(me).first() }.any { it.plaintext?.startsWith("rf-loc-v1:48.856600:2.352200:7.9:") == true }
            }
        } finally {
            // Restores the default locale so later tests in the same process format numbers as
            // before.
            Locale.setDefault(before)
        }
    }

    @Test
    fun aSendThatFailsShowsWhyAndKeepsThePickerOpen() {
        signedUpWithAFix("lostmapper")
        var closed = false
        // No user has this address, so the node has no key to seal the location for.
        compose.setContent { renderLocationPicker("0x" + "5".repeat(40), "nobody") { closed = true } }
        compose.onNodeWithText("Send current location").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("404", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // After the failure the send button is enabled again and onClose was not called.
        compose.onNodeWithText("Send current location").assertIsEnabled()
        assertFalse(closed)
    }
}

