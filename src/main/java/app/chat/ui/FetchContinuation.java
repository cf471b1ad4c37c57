/*
 * Continuation frame used while FetchHelper.fetch suspends; on resume it stores the incoming
 * value, marks the frame as resumed and calls fetch again with itself, passing a suspension marker
 * straight back to the caller.
 */
package app.chat.ui;

import app.core.FetchHelper;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import kotlin.Result;

public final class FetchContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public FetchContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label so the re-entered fetch sees a resumed frame; the lower bits
        // keep the suspension point.
        this.label |= Integer.MIN_VALUE;
        Object fetch = FetchHelper.fetch(null, null, null, this);
        if (fetch == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return fetch;
        }
        // A completed value is wrapped in Result before being handed back.
        return new Result(fetch);
    }
}
