/*
 * Drives the one-to-one and group call state machines under Robolectric, with a node started once
 * for the whole class. Incoming signals are fed through CallManager2.handleSignal or
 * handleGroupCallFrame, and outgoing signals are read from CallManager2.callEvents and
 * CallManager.events. nextAfter subscribes before the triggering action runs, so no emission is
 * missed. Before each test, permissions are granted and both managers are set to idle. After each
 * test, the running jobs are cancelled, the states are reset, and the block-list preferences and
 * loaded flag are cleared, so the next class finds them as expected.
 */
package app.call

import com.bratenor.messenger.TestProcess
import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.os.Looper
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.chat.BlockList
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.calls.CallActivity
import com.bratenor.messenger.calls.GroupCallActivity
import com.bratenor.messenger.calls.NoraTelecomService
import com.bratenor.messenger.network.handleGroupCallFrame
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.webrtc.SessionDescription

/** The 1:1 call jobs from the app's start: NoraApp has run CallManager2.init and the session jobs. */
@RunWith(RobolectricTestRunner::class)
class CallJobsTest {
    companion object {
        /**
         * Runs once, before any test in the class.
         */
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: NoraApp = ApplicationProvider.getApplicationContext()
    private val caller = "0x1111111111111111111111111111111111111111"

    @Before
    fun idle() {
        // CallManager2 keeps the context it was first started with, which can be a different
        // Application than this test's, so permissions are granted on both.
        for (a in listOf(app, CallManager2.appContext as Application)) {
            shadowOf(a).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS)
        }
        CallManager2.callState.value = IdleCall.instance
        CallManager.state.value = IdleGroupCall.instance
    }

    /** Leaves the call singletons and the block list as the next test class expects them (one shared sandbox). */
    @After
    fun leaveIdle() {
        CallManager2.callJob?.cancel()
        CallManager2.callState.value = IdleCall.instance
        CallManager.job?.cancel()
        CallManager.state.value = IdleGroupCall.instance
        // The block list is cleared in preferences, and loaded is set to false, so BlockList reads
        // the empty list again on its next use.
        CallManager2.appContext!!.getSharedPreferences("rf_block_list", 0).edit().clear().commit()
        BlockList.loaded = false
    }

    /** Starts waiting for the next outgoing 1:1 signal of [type] before [action] runs. */
    private fun signalAfter(type: String, action: () -> Unit): Signal =
        nextAfter(CallManager2.callEvents, 1, { it is Signal && it.type == type }, action).single() as Signal

    /**
     * Collects the first count values of flow that satisfy match, waiting at most 5 s after action
     * has run.
     */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun nextAfter(flow: Flow<*>, count: Int, match: (Any?) -> Boolean, action: () -> Unit): List<Any?> = runBlocking {
        // UNDISPATCHED runs the collector at once, up to its first suspension, so the subscription
        // is already live when action emits. A value emitted before the subscription would not be
        // seen.
        val next = GlobalScope.async(start = CoroutineStart.UNDISPATCHED) { flow.filter(match).take(count).toList() }
        action()
        // If fewer than count matches arrive within 5 s, withTimeout throws and the test fails.
        withTimeout(5000) { next.await() }
    }

    @Test
    fun anIncomingCallRingsOnTheCallScreenAndDeclineRejectsIt() {
        // The "VIDEO" payload of the invite becomes the media of the ringing state.
        runBlocking { CallManager2.handleSignal("call_invite", caller, "call-in-1", "VIDEO") }
        val ringing = CallManager2.callStateFlow.value as IncomingRingingCall
        assertEquals(CallMedia.VIDEO, ringing.media)

        ActivityScenario.launch(CallActivity::class.java).use {
            compose.onNodeWithText(app.getString(R.string.call_incoming_title)).assertExists()
            lateinit var reject: Signal
            // The ended state stands for 2 s only (PendingCallClearer), so it is caught as it comes.
            val ended = nextAfter(CallManager2.callStateFlow, 1, { it is EndedCall }) {
                // The reject signal is awaited inside the wait for the ended state, so both
                // subscriptions are live before the button is clicked.
                reject = signalAfter("call_reject") {
                    compose.onNodeWithContentDescription(app.getString(R.string.call_reject)).performClick()
                }
            }.single() as EndedCall
            assertEquals(caller to "call-in-1", reject.to to reject.callId)
            assertEquals(CallResult.REJECTED, ended.result)
        }
    }

    @Test
    fun theIncomingCallNotificationDeclinesTheRingingCall() {
        runBlocking { CallManager2.handleSignal("call_invite", caller, "call-in-2", "AUDIO") }
        val ctx = CallManager2.appContext!!
        val nm = ctx.getSystemService(NotificationManager::class.java)
        // There must be exactly one notification with exactly one broadcast action; filtering on
        // isBroadcast skips any action that opens an activity.
        val decline = shadowOf(nm).allNotifications.single().actions.single { it.actionIntent.isBroadcast }
        val reject = signalAfter("call_reject") {
            decline.actionIntent.send()
            // The broadcast is delivered only when the main looper runs, so the looper is idled
            // inside the action.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("call-in-2", reject.callId)
        // Declining the call also cancels its notification.
        assertTrue(shadowOf(nm).allNotifications.isEmpty())
    }

    @Test
    fun aRingingCallIsReportedToTelecomThroughTheAppsPhoneAccount() {
        val telecom = app.getSystemService(TelecomManager::class.java)!!
        val handle = PhoneAccountHandle(ComponentName(app, NoraTelecomService::class.java), "nora")
        // The self-managed phone account is already registered when the app starts.
        assertTrue(telecom.getPhoneAccount(handle).hasCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED))
        runBlocking {
            CallManager2.handleSignal("call_invite", caller, "call-in-3", "AUDIO")
            // The call reaches telecom asynchronously, so the loop polls every 20 ms for up to 5
            // s.
            withTimeout(5000) { while (shadowOf(telecom).allIncomingCalls.isEmpty()) delay(20) }
        }
        assertEquals(handle, shadowOf(telecom).allIncomingCalls.last().phoneAccount)
    }

    @Test
    fun anOutgoingCallSendsItsInviteAndEndsWhenThePeerDeclines() {
        val invite = signalAfter("call_invite") { CallManager2.startCall(caller, "Bob", CallMedia.AUDIO) }
        val ringing = CallManager2.callStateFlow.value as OutgoingRingingCall
        // The invite carries the call id of the ringing state, and its payload is the media name.
        assertEquals(ringing.callId to "AUDIO", invite.callId to invite.payload)

        // The peer's reject, with an empty payload, ends the outgoing call as REJECTED.
        runBlocking { CallManager2.handleSignal("call_reject", caller, ringing.callId, "") }
        val ended = CallManager2.callStateFlow.value as EndedCall
        assertEquals(CallDirection.OUTGOING to CallResult.REJECTED, ended.direction to ended.result)
    }

    @Test
    fun theAnswerSenderSendsTheLocalAnswerAsACallAnswer() {
        val answer = signalAfter("call_answer") {
            // The sender is invoked with runBlocking's scope, and it sends the SDP text as the
            // payload of a call_answer.
            runBlocking { AnswerSdpSender("call-in-4", caller, SessionDescription(SessionDescription.Type.ANSWER, "v=0")).invoke(this) }
        }
        assertEquals(Triple(caller, "call-in-4", "v=0"), Triple(answer.to, answer.callId, answer.payload))
    }

    @Test
    fun aCallFromABlockedAddressIsRejectedWithoutRinging() {
        val blocked = "0x2222222222222222222222222222222222222222"
        // CallManager2 keeps the context it was started with (the first test's app).
        CallManager2.appContext!!.getSharedPreferences("rf_block_list", 0).edit().putStringSet("addrs", setOf(blocked)).commit()
        // Setting loaded to false makes BlockList reread the preferences, so the address just
        // written takes effect.
        BlockList.loaded = false
        val reject = signalAfter("call_reject") {
            runBlocking { CallManager2.handleSignal("call_invite", blocked, "call-blocked", "AUDIO") }
        }
        assertEquals("call-blocked", reject.callId)
        // The blocked call is rejected, and the state never leaves idle.
        assertTrue(CallManager2.callStateFlow.value is IdleCall)
    }

    @Test
    fun aRepeatedInviteForAFinishedCallDoesNotRingAgain() {
        runBlocking { CallManager2.handleSignal("call_invite", caller, "call-twice", "AUDIO") }
        runBlocking { CallManager2.handleSignal("call_hangup", caller, "call-twice", "") }
        // A hang-up from the caller before the call is answered ends it as MISSED.
        assertEquals(CallResult.MISSED, (CallManager2.callStateFlow.value as EndedCall).result)
        // With the state reset by hand, the only thing that can stop a second ring is the earlier
        // call id.
        CallManager2.callState.value = IdleCall.instance
        runBlocking { CallManager2.handleSignal("call_invite", caller, "call-twice", "AUDIO") }
        assertTrue(CallManager2.callStateFlow.value is IdleCall)
    }

    @Test
    fun aGroupCallInviteOpensTheGroupScreenAndJoiningSignalsEveryMember() {
        val other = "0x3333333333333333333333333333333333333333"
        runBlocking {
            handleGroupCallFrame(buildJsonObject {
                put("type", "call_group_invite"); put("from", caller); put("groupCallId", "group-1")
                put("media", "AUDIO"); put("members", "$caller,$other")
            })
        }
        // The members list includes the inviter, but coParticipants holds only the other member.
        assertEquals(listOf(other), (CallManager.state.value as IncomingCall).coParticipants)
        // The invite itself starts the group call screen.
        assertEquals(GroupCallActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        ActivityScenario.launch(GroupCallActivity::class.java).use {
            compose.onNodeWithText("Incoming group call").assertExists()
            val joins = nextAfter(CallManager.events, 2, { (it as GroupSignal).type == "call_group_join" }) {
                // Clicking the second clickable node sends one join to each of the two members.
                compose.onAllNodes(hasClickAction())[1].performClick()
            }
            // The joins go out in the order of the members list.
            assertEquals(listOf(caller, other), joins.map { (it as GroupSignal).peer })
            compose.onNodeWithText("0/2 connected").assertExists()
        }
    }
}
