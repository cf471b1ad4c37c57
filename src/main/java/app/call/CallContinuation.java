/*
 * Holds the saved state of one suspended run of CallTransport.performIceRestart so that the call
 * can pick up where it stopped. invokeSuspend stores the value it was resumed with and then calls
 * performIceRestart again with this same object, so the fields carry data across each suspension.
 */
package app.call;

import org.webrtc.PeerConnection;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

/* Suspension state of CallTransport.performIceRestart. */
public final class CallContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public String L$2;
    public PeerConnection peerConnection;
    public Object result;
    public int label;
    public final CallTransport this$0;

    public CallContinuation(CallTransport callTransport, Continuation continuation) {
        super(continuation);
        this.this$0 = callTransport;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering, so performIceRestart gets this existing
        // state object back rather than a new call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.performIceRestart(null, this);
    }
}
