package app.call

import android.util.Log
import com.bratenor.messenger.network.TurnCredentialsManager

suspend fun sendCallInvite(callId: String, mediaKind: CallMedia, peerId: String, sessionId: String) {
    val ctx = CallManager2.appContext ?: return

    // The server may ask for a video call to be placed as audio-only; if so, fall through
    // to the audio path.
    var finalMedia = mediaKind
    // Credentials are fetched per call. A null result keeps the requested media.
    val creds = TurnCredentialsManager.fetchForCall(ctx, callId)
    if (finalMedia == CallMedia.VIDEO && creds?.degrade == "audio-only") {
        Log.i("CallManager", "server reports saturation — video → audio downgrade")
        CallManager2._signalEvents.emit("audio-only")
        // The ringing state is switched to audio before the invite is sent, so the state matches
        // what is offered.
        CallManager2.callState.value = OutgoingRingingCall(callId, peerId, sessionId, CallMedia.AUDIO)
        finalMedia = CallMedia.AUDIO
    }

    CallManager2.callEvents.emit(Signal("call_invite", peerId, callId, finalMedia.name))
    // Records the media that was actually offered.
    CallManager2.pendingMedia = finalMedia
}
