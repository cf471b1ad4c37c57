/*
 * Coroutine body that answers a peer's offer on an existing PeerConnection. It first drains the
 * ICE candidates queued for mediaKey, then asks for an answer that always receives audio and
 * receives video only when local video is on. The resulting local description goes to a
 * LocalSdpObserver, which is given the connection, call id and key.
 */
package app.call;

import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;

import app.core.ChatMediaUi;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class CreateAnswerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final String callId;
  public final PeerConnection peerConnection;
  public final String mediaKey;

  public CreateAnswerCoroutine(String callId, PeerConnection peerConnection, String mediaKey, Continuation completion) {
    super(2, completion);
    this.callId = callId;
    this.peerConnection = peerConnection;
    this.mediaKey = mediaKey;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    CreateAnswerCoroutine coroutine = new CreateAnswerCoroutine(this.callId, this.peerConnection, this.mediaKey, completion);
    return coroutine;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    CreateAnswerCoroutine coroutine = (CreateAnswerCoroutine) create((CoroutineScope) p1, (Continuation) p2);
    coroutine.invokeSuspend(Unit.INSTANCE);
    return Unit.INSTANCE;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    // A failed result passed in is raised through ChatMediaUi.throwIfFailure before any ICE or SDP
    // work starts.
    ChatMediaUi.throwIfFailure(result);
    GroupCallTransport instance = GroupCallTransport.INSTANCE;
    // Pending ICE candidates from this peer (mediaKey, its address) are drained before the answer
    // is created.
    GroupCallTransport.drainPendingIce(this.mediaKey, this.peerConnection);
    PeerConnection peerConnection = this.peerConnection;
    String callId = this.callId;
    String mediaKey = this.mediaKey;
    MediaConstraints constraints = new MediaConstraints();
    constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
    // Video reception follows GroupCallTransport.videoEnabled as read at this moment: false gives
    // "false", true gives "true".
    constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", !GroupCallTransport.videoEnabled ? "false" : "true"));
    peerConnection.createAnswer(new LocalSdpObserver(peerConnection, callId, mediaKey, 0), constraints);
    return Unit.INSTANCE;
  }
}
