/*
 * Holds a suspended lookupModel call on ModelRepository. The cache, modelId and repository fields
 * keep state across the suspension, and invokeSuspend stores the resumed value, sets the sign bit
 * of label and re-enters lookupModel with null arguments and this object.
 */
package app.ai;

import com.google.ai.edge.aicore.GenerativeModel;
import bg.ContinuationImpl;
import coroutines.Continuation;

// Continuation-based wrapper for calling lookupModel as part of a coroutine-style flow.
public final class ModelRepositoryLookupContinuation extends ContinuationImpl {
    public GenerativeModel cache;
    public String modelId;
    public int label;
    public Object result;
    public ModelRepository repository;
    public final ModelRepository owner;

    public ModelRepositoryLookupContinuation(ModelRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.lookupModel(null, null, this);
    }
}
