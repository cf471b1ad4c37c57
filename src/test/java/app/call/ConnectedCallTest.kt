/*
 * Runs calls from end to end against a chain node. The app places or answers calls, while a
 * CallPeer on its own socket plays the other user: it relays SDP through the node and builds its
 * own WebRTC connections. Before each test the app connects as "caller". After each test the call
 * transport and both managers go back to idle, the peer's socket closes, and the app's session and
 * websocket end. connectOutgoing performs the invite, accept, offer and answer exchange that most
 * of the tests start with.
 */
package app.call

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.media.AudioManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.stats.PeerChatScreen
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.calls.CallActivity
import com.bratenor.messenger.calls.GroupCallActivity
import com.bratenor.messenger.calls.MediaProjectionService
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.cancel
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.webrtc.PeerConnection.IceConnectionState.CONNECTED
import org.webrtc.PeerConnection.IceConnectionState.FAILED

/** Calls that connect, from the app's start: the far end is [CallPeer], another user on the stand-in node. */
@RunWith(RobolectricTestRunner::class)
class ConnectedCallTest {
    companion object {
        /**
         * Stays set across the tests of the class, and across reruns within the process.
         */
        lateinit var node: stubnode.StandInNode
        // A rerun of a failed test keeps the node that the app's session already knows.
        @BeforeClass @JvmStatic fun startNode() { if (!this::node.isInitialized) node = TestProcess.startChainNode() }
    }

    @get:Rule
    val compose = createComposeRule()

    private val app: NoraApp = ApplicationProvider.getApplicationContext()
    private lateinit var me: String
    /**
     * Created on first use, so its socket is opened after connect() has run. Its construction
     * waits for the node's home frame.
     */
    private val peer by lazy { CallPeer(node, "0x" + "5".repeat(40)) }

    @Before
    fun connect() {
        for (a in listOf(app, CallManager2.appContext as Application)) {
            shadowOf(a).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS)
        }
        // The returned address is used as the "to" of every frame the peer sends.
        me = TestProcess.connect("caller")
    }

    @After
    fun idle() {
        CallManager2.callJob?.cancel()
        CallTransport.resetCallState()
        CallManager2.callState.value = IdleCall.instance
        CallManager.state.value = IdleGroupCall.instance
        peer.close()
        // This test's session ends: left running, it would queue the next tests' call signals and send them late.
        app.sessionScope.cancel()
        app.wsManager.disconnect()
    }

    /**
     * Reads the "sdp" field of the next frame of the given type that reaches the peer.
     */
    private fun sdp(type: String) = peer.next(type)["sdp"]!!.jsonPrimitive.content

    /** [start]s a call to the peer, who takes it and answers the app's offer; returns the call id. */
    private fun connectOutgoing(media: CallMedia, start: () -> Unit = { CallManager2.startCall(peer.address, "Bob", media) }): String {
        start()
        val callId = peer.next("call_invite")["callId"]!!.jsonPrimitive.content
        // The peer accepts first. It then answers the app's call_offer, adding a camera track only
        // on a video call.
        peer.send("call_accept", me, "callId" to callId)
        peer.send("call_answer", me, "callId" to callId, "sdp" to peer.answer(sdp("call_offer"), media == CallMedia.VIDEO))
        // The call counts as connected only once the app's state is ActiveCall.
        TestProcess.waitFor("the call to connect") { CallManager2.callStateFlow.value is ActiveCall }
        return callId
    }

    private fun click(label: Int) = compose.onNodeWithContentDescription(app.getString(label)).performClick()

    @Test
    fun voiceAndVideoCallsFromTheChatConnectAndShowTheInCallScreen() {
        // The same chat screen places an audio call first and a video call second, and the loop
        // ends each call before it starts the next.
        compose.setContent { PeerChatScreen(peer.address, "Bob", {}, {}) }
        for (media in listOf(CallMedia.AUDIO, CallMedia.VIDEO)) {
            connectOutgoing(media) { click(if (media == CallMedia.AUDIO) R.string.call_media_audio else R.string.call_media_video) }
            // nextStartedActivity takes the intent off the queue, and that same intent launches
            // the screen.
            val screen = shadowOf(app).nextStartedActivity
            assertEquals(CallActivity::class.java.name, screen.component?.className)
            // The peer's connection is up and carries the app's tracks: the microphone, and the camera on a video call.
            assertEquals(CONNECTED, peer.sides.last().state)
            // The tracks arrive in the order they were added: audio, then video.
            assertEquals(if (media == CallMedia.VIDEO) listOf("audio", "video") else listOf("audio"), peer.sides.last().tracks)
            ActivityScenario.launch<CallActivity>(screen).use {
                compose.onNodeWithContentDescription(app.getString(R.string.call_hangup)).assertExists()
                CallManager2.hangUp()
                // Waits until the hang-up reaches the peer before the screen is closed.
                peer.next("call_hangup")
            }
            // The next loop pass starts a new call, so the ended state must first clear to idle.
            TestProcess.waitFor("the ended call to clear") { CallManager2.callStateFlow.value is IdleCall }
        }
    }

    @Test
    fun anIncomingCallIsAnsweredAndConnects() {
        // On an incoming call the peer sends the invite, and after the accept it is the side that
        // offers.
        peer.send("call_invite", me, "callId" to "call-from-peer", "media" to "AUDIO")
        TestProcess.waitFor("the call to ring") { CallManager2.callStateFlow.value is IncomingRingingCall }
        ActivityScenario.launch(CallActivity::class.java).use {
            click(R.string.call_accept)
            peer.next("call_accept")
            val side = peer.offer()
            peer.send("call_offer", me, "callId" to "call-from-peer", "sdp" to side.pc.localDescription.description)
            // The app's call_answer completes the peer's side of the negotiation.
            peer.accepted(side, sdp("call_answer"))
            // The test waits until both ends agree: the app is ActiveCall and the peer's ICE is
            // CONNECTED.
            TestProcess.waitFor("the answered call to connect") { CallManager2.callStateFlow.value is ActiveCall && side.state == CONNECTED }
            assertEquals(listOf("audio"), side.tracks)
            compose.onNodeWithContentDescription(app.getString(R.string.call_hangup)).assertExists()
        }
    }

    @Test
    fun muteSpeakerCameraSwitchAndHangUpActOnTheConnectedCall() {
        val callId = connectOutgoing(CallMedia.VIDEO)
        ActivityScenario.launch(CallActivity::class.java).use {
            click(R.string.call_mute)
            // Mute disables the local audio track without removing it.
            assertFalse(CallTransport.localAudioTrack!!.enabled())
            click(R.string.call_speaker_on)
            assertTrue(app.getSystemService(AudioManager::class.java)!!.isSpeakerphoneOn)
            // The capturer's shadow exposes which camera is in use, so the switch can be seen as a
            // change of that value.
            val camera = Shadow.extract<stubnode.CameraCapturerStandIn>(CallTransport.cameraCapturer)
            val before = camera.camera
            click(R.string.call_switch_camera)
            assertNotEquals(before, camera.camera)
            click(R.string.call_hangup)
            assertEquals(callId, peer.next("call_hangup")["callId"]!!.jsonPrimitive.content)
            // Once the app has hung up, the peer's connection ends in FAILED.
            TestProcess.waitFor("the peer to lose the connection") { peer.sides.last().state == FAILED }
        }
    }

    @Test
    fun screenShareStartsACapturerAndStopsIt() {
        val callId = connectOutgoing(CallMedia.VIDEO)
        ActivityScenario.launch(CallActivity::class.java).use { scenario ->
            compose.onNodeWithContentDescription("Share screen").performClick()
            scenario.onActivity { activity ->
                TestProcess.waitFor("the screen-capture prompt") { shadowOf(activity).peekNextStartedActivityForResult() != null }
                shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
            }
            // Robolectric does not run a started service by itself, so the test builds the service
            // from its intent and calls startCommand.
            Robolectric.buildService(MediaProjectionService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
            val screen = Shadow.extract<stubnode.ScreenCapturerStandIn>(CallTransport.screenCapturer)
            // Sharing turns on both the capturer and the screenSharing flag of the call state.
            assertTrue(screen.capturing && (CallManager2.callStateFlow.value as ActiveCall).screenSharing)
            // Each change of the sent video is offered to the peer.
            assertEquals(callId, peer.next("call_offer")["callId"]!!.jsonPrimitive.content)
            compose.onNodeWithContentDescription("Stop sharing").performClick()
            // Stopping clears both of them again.
            assertFalse(screen.capturing || (CallManager2.callStateFlow.value as ActiveCall).screenSharing)
            assertEquals(callId, peer.next("call_offer")["callId"]!!.jsonPrimitive.content)
        }
    }

    @Test
    fun aFailedConnectionIsRecoveredByAnIceRestart() {
        val callId = connectOutgoing(CallMedia.AUDIO)
        // The peer's side drops: the app's connection goes FAILED, and the app offers an ICE restart.
        peer.sides.last().pc.close()
        // The peer answers the restart offer on a new side, so peer.sides.last() now refers to the
        // restarted connection.
        peer.send("call_answer", me, "callId" to callId, "sdp" to peer.answer(sdp("call_offer")))
        TestProcess.waitFor("the restarted connection") { peer.sides.last().state == CONNECTED }
        // The connection recovered through exactly one ICE restart.
        assertEquals(1, CallTransport.iceRestartCount)
        assertTrue(CallManager2.callStateFlow.value is ActiveCall)
    }

    @Test
    fun aGroupCallsMembersConnect() {
        // Both members' addresses sort below the user's, so each of them offers (the mesh's deterministic offerer).
        val members = listOf(1, 2).map { CallPeer(node, "0x" + "0".repeat(39) + it) }
        // The invite names only the two members; the app's own address is not in the list.
        members[0].send("call_group_invite", me, "groupCallId" to "group-peers", "media" to "AUDIO", "members" to members.joinToString(",") { it.address })
        TestProcess.waitFor("the group invite") { CallManager.state.value is IncomingCall }
        ActivityScenario.launch(GroupCallActivity::class.java).use {
            compose.onAllNodes(hasClickAction())[1].performClick()
            for (member in members) {
                // Each member waits for the app's join, sends an offer, and applies the
                // call_group_answer that the app returns.
                member.next("call_group_join")
                val side = member.offer()
                member.send("call_group_offer", me, "groupCallId" to "group-peers", "sdp" to side.pc.localDescription.description)
                member.accepted(side, member.next("call_group_answer")["sdp"]!!.jsonPrimitive.content)
            }
            // assertExists throws until the text is shown, so runCatching turns it into a check
            // that can be polled.
            TestProcess.waitFor("both members to connect") { runCatching { compose.onNodeWithText("2/2 connected").assertExists() }.isSuccess }
            // Mute silences the tracks already sent to both members.
            compose.onNodeWithContentDescription("Mute").performClick()
            // Mute disables every audio track held for the members.
            assertTrue(GroupCallTransport.audioTracks.values.none { it.enabled() })
        }
        // These peers were made in this test, so the test closes them itself; the shared peer is
        // closed in idle().
        members.forEach { it.close() }
    }
}
