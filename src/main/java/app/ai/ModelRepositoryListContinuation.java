/*
 * Holds a suspended listModels call on ModelRepository. The cache, models and repository fields
 * keep values across the suspension, and invokeSuspend records the resumed value in result, sets
 * the sign bit of label and re-enters listModels with null arguments and this object.
 */
package app.ai;

import com.google.ai.edge.aicore.GenerativeModel;
import bg.ContinuationImpl;
import coroutines.Continuation;

import java.util.List;

// Continuation-based wrapper for listModels (suspending-like invocation without coroutines context).
public final class ModelRepositoryListContinuation extends ContinuationImpl {
    public GenerativeModel cache;
    public List models;
    public int label;
    public Object result;
    public ModelRepository repository;
    public final ModelRepository owner;

    public ModelRepositoryListContinuation(ModelRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.listModels(null, null, this);
    }
}
