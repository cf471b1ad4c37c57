/*
 * Holds only the resume value and label for AuthManager.checkUsername, which keeps no other locals
 * across a suspension.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckUsernameContinuation extends ContinuationImpl {
    public Object result;
    public final AuthManager owner;
    public int state;

    public CheckUsernameContinuation(AuthManager owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the resumption flag bit before re-entering checkUsername with this object.
        this.state |= Integer.MIN_VALUE;
        return this.owner.checkUsername(null, this);
    }
}
