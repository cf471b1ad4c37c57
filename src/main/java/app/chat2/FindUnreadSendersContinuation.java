/*
 * Keeps the paused state of ChatRepository.findUnreadSenders, with two strings saved between
 * suspension points.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FindUnreadSendersContinuation extends ContinuationImpl {
    public Object result;
    public String name;
    public String value;
    public Object raw;
    public final ChatRepository owner;
    public int state;

    public FindUnreadSendersContinuation(ChatRepository owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The value a resume delivers is stored in raw, not in result.
        this.raw = obj;
        // The sign bit marks a resumption before findUnreadSenders is re-entered.
        this.state |= Integer.MIN_VALUE;
        return this.owner.findUnreadSenders(null, this);
    }
}
