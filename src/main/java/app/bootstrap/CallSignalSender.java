/*
 * Forwards outgoing call signaling from a flow to the WebSocket; kind chooses both the element
 * type expected and the message form sent.
 */
package app.bootstrap;

import app.call.GroupAnswer;
import app.call.GroupIceCandidate;
import app.call.GroupOffer;
import app.call.GroupSignal;
import app.call.Signal;
import com.bratenor.messenger.network.WebSocketManager;

public final class CallSignalSender implements kotlinx.coroutines.flow.FlowCollector {
    public final int kind;
    public final WebSocketManager $ws;

    public CallSignalSender(WebSocketManager webSocketManager, int i) {
        this.kind = i;
        this.$ws = webSocketManager;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each branch sends immediately and returns Unit, so emit never suspends.
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Kinds 0 and 1 send the type carried by the signal itself. Kind 2 sends call_group_offer
        // with the SDP, kind 3 sends call_group_answer with the SDP, and any other value sends
        // call_group_ice with the candidate.
        switch (this.kind) {
            case 0:
                // The cast must match kind; an element of another type fails here with
                // ClassCastException.
                Signal signal = (Signal) obj;
                this.$ws.sendCallSignal(signal.type, signal.to, signal.callId, signal.payload);
                return unit;
            case 1:
                GroupSignal groupSignal = (GroupSignal) obj;
                this.$ws.sendGroupCallSignal(groupSignal.type, groupSignal.peer, groupSignal.groupCallId, groupSignal.payload);
                return unit;
            case 2:
                GroupOffer groupOffer = (GroupOffer) obj;
                this.$ws.sendGroupCallSignal("call_group_offer", groupOffer.peer, groupOffer.groupCallId, groupOffer.sdp);
                return unit;
            case 3:
                GroupAnswer groupAnswer = (GroupAnswer) obj;
                this.$ws.sendGroupCallSignal("call_group_answer", groupAnswer.peer, groupAnswer.groupCallId, groupAnswer.sdp);
                return unit;
            default:
                GroupIceCandidate groupIceCandidate = (GroupIceCandidate) obj;
                this.$ws.sendGroupCallSignal("call_group_ice", groupIceCandidate.peer, groupIceCandidate.groupCallId, groupIceCandidate.candidate);
                return unit;
        }
    }
}
