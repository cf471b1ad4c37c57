/*
 * Resume holder for GenAiClient.awaitFeature. Each resume stores the incoming value in result,
 * sets only the sign bit of label while keeping the lower bits, and calls awaitFeature again with
 * this continuation. The owner, feature and step fields are public slots for state.
 */
package app.aicore;

import com.google.android.gms.internal.aicore.o_2;

import continuations.ContinuationImpl;

import coroutines.Continuation;

public final class ModelReadyContinuation extends ContinuationImpl {
    public GenAiClient owner;
    public o_2 feature;
    public int step;
    public Object result;
    public int label;
    public final GenAiClient manager;

    public ModelReadyContinuation(GenAiClient genAiClient, Continuation continuation) {
        super(continuation);
        this.manager = genAiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws GenAiClientException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.manager.awaitFeature(this);
    }
}
