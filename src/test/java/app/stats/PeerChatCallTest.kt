/*
 * Renders PeerChatScreen for a fixed peer address and grants the record-audio permission through
 * Robolectric. It then taps the audio call button and reads CallManager2's shared state, which
 * must now be an outgoing ringing call to that peer with audio media. That state is process-wide,
 * so the test cancels the call job and resets it to idle at the end.
 */
package app.stats

import android.Manifest
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.call.CallManager2
import app.call.CallMedia
import app.call.IdleCall
import app.call.OutgoingRingingCall
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.foss.R
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A 1:1 voice call started from the chat screen's call button. */
@RunWith(RobolectricTestRunner::class)
class PeerChatCallTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    @Test
    fun aCallFromTheChatsCallButtonRingsThePeer() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val peer = "0x" + "2".repeat(40)
        compose.setContent { PeerChatScreen(peer, "Bob", {}, {}) }
        compose.onNodeWithContentDescription(app.getString(R.string.call_media_audio)).performClick()
        // The cast fails the test with a ClassCastException if the state is anything but an
        // outgoing ringing call.
        val call = CallManager2.callStateFlow.value as OutgoingRingingCall
        assertEquals(peer to CallMedia.AUDIO, call.peerAddr to call.media)
        // callJob may be null, hence the safe call. Resetting callState means the next test in the
        // same process starts from idle.
        CallManager2.callJob?.cancel()
        CallManager2.callState.value = IdleCall.instance
    }
}
