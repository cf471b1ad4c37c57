/*
 * Holds only the resume value and label for AuthManager.fetchNodeStatus, which keeps no other
 * locals across a suspension.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchNodeStatusContinuation extends ContinuationImpl {
    public Object result;
    public final AuthManager owner;
    public int state;

    public FetchNodeStatusContinuation(AuthManager owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the resumption flag bit before re-entering fetchNodeStatus with this object.
        this.state |= Integer.MIN_VALUE;
        return this.owner.fetchNodeStatus(this);
    }
}
