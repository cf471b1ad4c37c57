/*
 * Applies one toggle, chosen by the action code, to a 1:1 call: mute flips the local audio track,
 * speaker flips the system speakerphone, any other code toggles screen sharing. The captured call
 * decides each flip's direction, while the new flag goes into a copy of the manager's current
 * callState.
 */
package app.call

import app.call.CallManager2 as CallManager
import android.content.Context
import android.media.AudioManager
import kotlinx.coroutines.launch

/** Mute, speaker and screen-share toggles for the given active 1:1 call */
class ToggleAction(
    private val call: ActiveCall,
    private val action: Int
) : () -> Unit {
    override fun invoke() {
        when (action) {
            MUTE_TOGGLE -> {
                val newMuted = !call.muted
                // The track is enabled exactly when the call is no longer muted
                CallTransport.localAudioTrack?.setEnabled(call.muted)
                // Written only while state is still an ActiveCall; copying current keeps fields
                // changed since this toggle was made. Example: muted false gives newMuted true and
                // a disabled track.
                val current = CallManager.callState.value
                if (current is ActiveCall) {
                    CallManager.callState.value = current.copy(muted = newMuted)
                }
            }
            SPEAKER_TOGGLE -> {
                val newSpeaker = !call.speakerOn
                val ctx = CallManager.appContext
                // Without a context or AudioManager the toggle returns before changing speaker or
                // state.
                val am = ctx?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
                am.isSpeakerphoneOn = newSpeaker
                val current = CallManager.callState.value
                if (current is ActiveCall) {
                    CallManager.callState.value = current.copy(speakerOn = newSpeaker)
                }
            }
            else -> {
                // Every code other than 0 or 1 lands here; starting a share also needs the live
                // state to be an unshared VIDEO call.
                if (call.screenSharing) {
                    CallManager.stopScreenShare()
                } else {
                    val current = CallManager.callState.value as? ActiveCall
                    if (current != null && current.media == CallMedia.VIDEO && !current.screenSharing) {
                        CallManager.scope.launch { CallManager.startScreenShare() }
                    }
                }
            }
        }
    }

    companion object {
        const val MUTE_TOGGLE = 0
        const val SPEAKER_TOGGLE = 1
        const val SCREEN_TOGGLE = 2
    }
}
