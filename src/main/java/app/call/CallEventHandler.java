/*
 * Turns call signalling and call status events into updates of the shared call state. Each of the
 * seven shared instances is picked by its id, and emit sends the event down a different path for
 * each one. Ids 0 to 2 re-emit offers, answers and ICE candidates into CallManager2.callEvents as
 * Signal objects. Ids 3 to 5 pass a call id to applyUpdate, which changes CallManager2.callState
 * or the group state in CallManager.state. Id 6 attaches a video track to a group participant.
 */
package app.call;

import android.telecom.Connection;

import java.util.ArrayList;

import kotlin.Unit;
import app.calls.ConnectionHolder;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.text.StringUtils;
import app.util3.CommonUtils;

public final class CallEventHandler implements FlowCollector {
    public static final CallEventHandler OFFER = new CallEventHandler(0);
    public static final CallEventHandler ANSWER = new CallEventHandler(1);
    public static final CallEventHandler ICE = new CallEventHandler(2);
    public static final CallEventHandler ACCEPT = new CallEventHandler(3);
    public static final CallEventHandler FAIL = new CallEventHandler(4);
    public static final CallEventHandler HANGUP = new CallEventHandler(5);
    public static final CallEventHandler PARTICIPANT_VIDEO = new CallEventHandler(6);
    /**
     * Selects the branch in both emit and applyUpdate. ACCEPT and FAIL have their own branches in
     * applyUpdate, and HANGUP falls into its default branch.
     */
    public final int id;

    public CallEventHandler(int i) {
        this.id = i;
    }

    /**
     * Acts only when the current state belongs to the given callId, as checked by equalsNullable;
     * in every other case the state is left as it is. The return value is always Unit.
     */
    public final Unit applyUpdate(String callId) {
        Unit unit = Unit.INSTANCE;
        switch (this.id) {
            // Accept: a ringing call with the same id becomes an ActiveCall that keeps its id,
            // peer and media, and the telecom Connection, if one is held, is marked active.
            case 3: {
                MutableStateFlow mutableStateFlow = CallManager2.callState;
                CallState callState = (CallState) mutableStateFlow.getValue();
                if (callState instanceof OutgoingRingingCall) {
                    OutgoingRingingCall outgoingRingingCall = (OutgoingRingingCall) callState;
                    if (CommonUtils.equalsNullable(outgoingRingingCall.callId, callId)) {
                        // Only the outgoing path cancels CallManager2.callJob, which stops that
                        // job before the state changes. The incoming path below does not touch it.
                        Job chatPreferences = CallManager2.callJob;
                        if (chatPreferences != null) {
                            chatPreferences.cancel(null);
                        }
                        mutableStateFlow.setValue(new ActiveCall(outgoingRingingCall.callId, outgoingRingingCall.peerAddr, outgoingRingingCall.peerName, outgoingRingingCall.media, CallDirection.OUTGOING));
                        Connection connection = ConnectionHolder.current;
                        if (connection != null) {
                            connection.setActive();
                        }
                        // Returns early so the incoming check below never runs for a call that has
                        // just become active.
                        return unit;
                    }
                }
                if (callState instanceof IncomingRingingCall) {
                    IncomingRingingCall incomingRingingCall = (IncomingRingingCall) callState;
                    if (CommonUtils.equalsNullable(incomingRingingCall.callId, callId)) {
                        mutableStateFlow.setValue(new ActiveCall(incomingRingingCall.callId, incomingRingingCall.peerAddr, incomingRingingCall.peerName, incomingRingingCall.media, CallDirection.INCOMING));
                        Connection connection2 = ConnectionHolder.current;
                        if (connection2 != null) {
                            connection2.setActive();
                        }
                    }
                }
                return unit;
            }
            // Fail: a ringing call ends with duration 0. An active call ends with its whole
            // seconds since connectedAt, so a call connected 12,700 ms ago reports 12. The state
            // object has only one type, so at most one of the three checks calls endCall.
            case 4: {
                CallState callState2 = (CallState) CallManager2.callState.getValue();
                if (callState2 instanceof OutgoingRingingCall && CommonUtils.equalsNullable(((OutgoingRingingCall) callState2).callId, callId)) {
                    CallManager2 callManager2 = CallManager2.INSTANCE;
                    CallManager2.endCall(CallResult.FAILED, 0L);
                }
                if (callState2 instanceof IncomingRingingCall && CommonUtils.equalsNullable(((IncomingRingingCall) callState2).callId, callId)) {
                    CallManager2 callManager2 = CallManager2.INSTANCE;
                    CallManager2.endCall(CallResult.FAILED, 0L);
                }
                if (callState2 instanceof ActiveCall) {
                    ActiveCall activeCall = (ActiveCall) callState2;
                    if (CommonUtils.equalsNullable(activeCall.callId, callId)) {
                        long duration = (System.currentTimeMillis() - activeCall.connectedAt) / 1000L;
                        CallManager2 callManager2 = CallManager2.INSTANCE;
                        CallManager2.endCall(CallResult.FAILED, duration);
                    }
                }
                return unit;
            }
            // Reached by HANGUP. Here callId is compared, ignoring case, with each group
            // participant's address instead of a call id. When no ActiveGroupCall is current,
            // nothing changes.
            default: {
                ActiveGroupCall activeGroupCall = null;
                Object value = CallManager.state.getValue();
                if (value instanceof ActiveGroupCall) {
                    activeGroupCall = (ActiveGroupCall) value;
                }
                if (activeGroupCall != null) {
                    Iterable participants = (Iterable) activeGroupCall.participants;
                    // Builds a new list instead of changing the old one. Its size is the same as
                    // the participant count when that count is known, and 10 otherwise.
                    ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(participants, 10));
                    for (GroupParticipant groupParticipant : (Iterable<GroupParticipant>) participants) {
                        // Only a matching participant that is not yet connected is replaced by a
                        // copy. All others are kept as they are, so order and size stay the same.
                        if (StringUtils.equalsIgnoreCase(groupParticipant.address, callId, true) && !groupParticipant.connected) {
                            groupParticipant = GroupParticipant.copy(groupParticipant, true, null, false, false, false, 123);
                        }
                        arrayList.add(groupParticipant);
                    }
                    // Publishes a copy of the group call that holds the rebuilt list, so
                    // collectors see a new state value.
                    CallManager.state.setValue(ActiveGroupCall.copy(activeGroupCall, arrayList, false, false, 247));
                }
                return unit;
            }
        }
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Object unit = Unit.INSTANCE;
        switch (this.id) {
            case 0: {
                OfferMessage offerMessage = (OfferMessage) value;
                // The backup flag picks the "_backup" form of the signal type. For example, a
                // backup offer becomes "call_offer_backup".
                String type = offerMessage.backup ? "call_offer_backup" : "call_offer";
                Object result = CallManager2.callEvents.emit(new Signal(type, offerMessage.peer, offerMessage.callId, offerMessage.sdp), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
            }
            case 1: {
                AnswerMessage answerMessage = (AnswerMessage) value;
                String type = answerMessage.backup ? "call_answer_backup" : "call_answer";
                Object result = CallManager2.callEvents.emit(new Signal(type, answerMessage.peer, answerMessage.callId, answerMessage.sdp), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
            }
            case 2: {
                IceMessage iceMessage = (IceMessage) value;
                String type = iceMessage.backup ? "call_ice_backup" : "call_ice";
                Object result = CallManager2.callEvents.emit(new Signal(type, iceMessage.peer, iceMessage.callId, iceMessage.candidate), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
            }
            case 3: {
                applyUpdate((String) value);
                return unit;
            }
            case 4: {
                applyUpdate((String) value);
                return unit;
            }
            case 5: {
                applyUpdate((String) value);
                return unit;
            }
            // Id 6: the participant whose address matches addr, ignoring case, gets a copy
            // carrying the new track and screen flag. Unlike the HANGUP path, this one does not
            // check whether the participant is connected.
            default: {
                ParticipantVideo participantVideo = (ParticipantVideo) value;
                Object current = CallManager.state.getValue();
                ActiveGroupCall activeGroupCall;
                if (current instanceof ActiveGroupCall) {
                    activeGroupCall = (ActiveGroupCall) current;
                } else {
                    activeGroupCall = null;
                }
                if (activeGroupCall != null) {
                    Iterable participants = (Iterable) activeGroupCall.participants;
                    ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(participants, 10));
                    for (GroupParticipant groupParticipant : (Iterable<GroupParticipant>) participants) {
                        if (StringUtils.equalsIgnoreCase(groupParticipant.address, participantVideo.addr, true)) {
                            groupParticipant = GroupParticipant.copy(groupParticipant, false, participantVideo.track, false, false, participantVideo.isScreen, 55);
                        }
                        arrayList.add(groupParticipant);
                    }
                    CallManager.state.setValue(ActiveGroupCall.copy(activeGroupCall, arrayList, false, false, 247));
                }
                return unit;
            }
        }
    }
}
