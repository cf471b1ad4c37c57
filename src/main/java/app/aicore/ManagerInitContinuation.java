/*
 * Resume holder for GenAiClient.generateStream. Each resume stores the incoming value in result,
 * sets only the sign bit of label so its lower bits stay as they were, and calls generateStream
 * again with this continuation. The owner and request fields are public slots for state.
 */
package app.aicore;

import com.google.android.gms.internal.aicore.d0_2;

import continuations.ContinuationImpl;

import coroutines.Continuation;

public final class ManagerInitContinuation extends ContinuationImpl {
    public GenAiClient owner;
    public d0_2 request;
    public Object result;
    public int label;
    public final GenAiClient manager;

    public ManagerInitContinuation(GenAiClient genAiClient, Continuation continuation) {
        super(continuation);
        this.manager = genAiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws GenAiClientException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return GenAiClient.generateStream(this.manager, this);
    }
}
