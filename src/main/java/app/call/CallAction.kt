/*
 * Maps each button action to one parameterless call on the 1:1 manager (CallManager2, imported as
 * CallManager), the group manager (CallManager, imported as GroupCallManager) or a camera
 * capturer, so every constant can be invoked as a () -> Unit. EMIT_GROUP_STATE builds group state
 * itself, turning an incoming call into an active one.
 */
package app.call

import app.call.CallManager2 as CallManager
import app.call.CallManager as GroupCallManager
import kotlinx.coroutines.launch

/** Button actions for 1:1 and group calls */
enum class CallAction : Function0<Unit> {
    HANG_UP_CALL {
        override fun invoke() = CallManager.hangUp()
    },
    SWITCH_CAMERA {
        override fun invoke() {
            // Nothing happens while no capturer exists; each press creates a new switch handler.
            CallTransport.cameraCapturer?.switchCamera(CallCameraSwitchHandler())
        }
    },
    MUTE_AUDIO {
        override fun invoke() = CallManager.rejectIncomingCall()
    },
    END_CALL {
        override fun invoke() = CallManager.acceptCall()
    },
    CALL_CLEANUP {
        override fun invoke() = CallManager.hangUp()
    },
    SWITCH_CAMERA_ALT {
        override fun invoke() {
            CallTransport.cameraCapturer?.switchCamera(CallCameraSwitchHandler())
        }
    },
    SWITCH_CAMERA_VIDEO {
        override fun invoke() {
            // Switching only proceeds for an active group call that is not screen sharing; any
            // other state returns quietly.
            val gs = GroupCallManager.stateReadOnly.value as? ActiveGroupCall ?: return
            if (gs.screenSharing) return
            GroupCallTransport.cameraCapturer?.switchCamera(GroupCameraSwitchHandler())
        }
    },
    CONNECT_AUDIO {
        override fun invoke() = GroupCallManager.reset()
    },
    CONNECT_VIDEO {
        override fun invoke() = GroupCallManager.reset()
    },
    EMIT_GROUP_STATE {
        override fun invoke() {
            val incoming = GroupCallManager.state.value as? IncomingCall ?: return
            GroupCallManager.job?.cancel()
            GroupCallManager.scope.launch {
                groupJoinJob(incoming)
            }
            val allHosts = incoming.coParticipants + listOf(incoming.hostAddr)
            val participants = allHosts.map { GroupParticipant(it, it, false, 0) }
            // The host is listed last; the fifth argument is true only above six people, e.g. host
            // plus six co-participants gives 7 and true, host plus five gives 6 and false.
            val isVideoBool = participants.size > 6
            GroupCallManager.state.value = ActiveGroupCall(
                incoming.groupCallId,
                "",
                incoming.media,
                ArrayList(participants),
                isVideoBool
            )
        }
    },
    REFRESH_GROUP {
        override fun invoke() = GroupCallManager.endCall()
    }
}
