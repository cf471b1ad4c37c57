/*
 * Starts screen sharing from a capture permission result: mode 0 targets the one-to-one call and
 * any other mode the group call. Each branch checks the app context and the active call state
 * first. Then, under a lock on its transport object, it stops camera capture and starts a
 * ScreenCapturerAndroid at 1280x720 and 15 fps. It swaps the outgoing camera track for a screen
 * track and renegotiates. The call state is marked screenSharing only after that setup completes.
 */
package app.call

import android.content.Intent
import kotlinx.coroutines.launch
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.SurfaceTextureHelper

class ScreenCaptureTask(
    private val mode: Int,
    private val resultIntent: Intent,
) : () -> Unit {
    override fun invoke() {
        capture()
    }

    fun capture() {
        when (mode) {
            0 -> run {
                val captureIntent = resultIntent
                // Each return@run leaves only the run block, so a missing context, an inactive
                // call or a failed setup step skips the screenSharing update that follows the
                // lock.
                val screenContext = CallManager2.appContext ?: return@run
                val screenState = CallManager2.callState.value as? ActiveCall ?: return@run
                synchronized(CallTransport) {
                    // A repeated request first goes through restoreCameraVideo, then builds a
                    // fresh capturer.
                    if (CallTransport.screenCapturer != null) {
                        CallTransport.restoreCameraVideo()
                    }
                    val screenPcf = CallTransport.peerConnectionFactory ?: return@run
                    val screenPc = CallTransport.primaryPc ?: return@run
                    val screenEgl = CallTransport.eglBase?.eglBaseContext ?: return@run
                    // A failure to stop the camera is ignored, so screen setup still goes ahead.
                    runCatching { CallTransport.cameraCapturer?.stopCapture() }
                    val sScreenSource = screenPcf.createVideoSource(true)
                    val sHelper = SurfaceTextureHelper.create("rfm-screen", screenEgl)
                    val tCallback = ProjectionStopCallback(0)
                    val tScreen = ScreenCapturerAndroid(captureIntent, tCallback)
                    val sInitResult = runCatching {
                        tScreen.initialize(sHelper, screenContext, sScreenSource.capturerObserver)
                        tScreen.startCapture(1280, 720, 15)
                    }
                    // If initialize or startCapture fails, the new source and helper are disposed
                    // and nothing is stored on CallTransport.
                    if (sInitResult.isFailure) {
                        runCatching { sScreenSource.dispose() }
                        runCatching { sHelper.dispose() }
                        return@run
                    }
                    CallTransport.screenCapturer = tScreen
                    CallTransport.screenVideoSource = sScreenSource
                    val sTrack = screenPcf.createVideoTrack("rfm-screen-track", sScreenSource)
                    // The camera sender is removed before the screen track is added. An offer then
                    // follows so the peer renegotiates onto the new track.
                    CallTransport.videoSender?.let(screenPc::removeTrack)
                    CallTransport.screenSender = screenPc.addTrack(sTrack, listOf("screen"))
                    CallTransport.callScope.launch { emitNull() }
                    CallTransport.sendOffer()
                }
                // The copy is made from the state read before the lock was taken.
                CallManager2.callState.value = screenState.copy(screenSharing = true)
            }
            else -> run {
                val groupIntent = resultIntent
                val groupContext = CallManager.appContext ?: return@run
                val groupState = CallManager.stateReadOnly.value as? ActiveGroupCall ?: return@run
                synchronized(GroupCallTransport) {
                    // Group screen sharing goes ahead only while video is enabled for the group
                    // call.
                    if (!GroupCallTransport.videoEnabled) return@run
                    if (GroupCallTransport.screenCapturer != null) {
                        GroupCallTransport.resetTracks()
                    }
                    val cPcf = CallTransport.peerConnectionFactory ?: return@run
                    val cEgl = CallTransport.eglContext() ?: return@run
                    runCatching { GroupCallTransport.cameraCapturer?.stopCapture() }
                    val rfm_gcscreen = cPcf.createVideoSource(true)
                    val gHelper = SurfaceTextureHelper.create("rfm-gcscreen", cEgl)
                    val gCallback = ProjectionStopCallback(1)
                    val sCapturer = ScreenCapturerAndroid(groupIntent, gCallback)
                    val gInitResult = runCatching {
                        sCapturer.initialize(gHelper, groupContext, rfm_gcscreen.capturerObserver)
                        sCapturer.startCapture(1280, 720, 15)
                    }
                    if (gInitResult.isFailure) {
                        runCatching { rfm_gcscreen.dispose() }
                        runCatching { gHelper.dispose() }
                        return@run
                    }
                    GroupCallTransport.screenCapturer = sCapturer
                    GroupCallTransport.screenSource = rfm_gcscreen
                    GroupCallTransport.localTrackFlow.value = null
                    // Each peer gets its own track, named from the first eight characters of its
                    // peer id. All of these tracks are fed by the one shared screen source, and
                    // each peer then gets its own offer.
                    for ((peerId, pc) in GroupCallTransport.peerConnections) {
                        GroupCallTransport.videoSenders[peerId]?.let(pc::removeTrack)
                        val sTrack = cPcf.createVideoTrack("gcvs-" + peerId.take(8), rfm_gcscreen)
                        sTrack.setEnabled(true)
                        val sSender = pc.addTrack(sTrack, listOf("screen"))
                        GroupCallTransport.screenTracks[peerId] = sTrack
                        // A null sender is not recorded, though the track is still kept in
                        // screenTracks.
                        if (sSender != null) GroupCallTransport.screenSenders[peerId] = sSender
                        GroupCallTransport.createOfferAllMedia(peerId, GroupCallTransport.groupCallId, pc)
                    }
                }
                CallManager.state.value = groupState.copy(screenSharing = true)
            }
        }
    }
}
