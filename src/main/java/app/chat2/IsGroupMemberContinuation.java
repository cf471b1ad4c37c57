/*
 * Holds the paused state of ChatRepository.isGroupMember. A single string key is the only local
 * kept across a suspension.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IsGroupMemberContinuation extends ContinuationImpl {
    public String key;
    public Object result;
    public final ChatRepository owner;
    public int state;

    public IsGroupMemberContinuation(ChatRepository owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so isGroupMember continues from the saved label.
        this.state |= Integer.MIN_VALUE;
        return this.owner.isGroupMember(null, null, this);
    }
}
