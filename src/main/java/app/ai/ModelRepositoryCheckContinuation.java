/*
 * Holds a suspended checkAvailability call on ModelRepository. invokeSuspend stores the resumed
 * value in result, sets the sign bit of label and passes itself back into checkAvailability with a
 * null argument, so the repository field and label carry the state.
 */
package app.ai;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

// Continuation-based wrapper for checkAvailability (similar to a Kotlin suspend function).
public final class ModelRepositoryCheckContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public ModelRepository repository;
    public final ModelRepository owner;

    public ModelRepositoryCheckContinuation(ModelRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.checkAvailability(null, this);
    }
}
