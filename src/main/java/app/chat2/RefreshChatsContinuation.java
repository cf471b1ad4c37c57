/*
 * Holds the paused state of ChatRepository.refreshChats. One repository reference is saved across
 * a suspension alongside the resume value.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshChatsContinuation extends ContinuationImpl {
    public ChatRepository session;
    public Object result;
    public final ChatRepository owner;
    public int state;

    public RefreshChatsContinuation(ChatRepository owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so refreshChats continues from the saved label.
        this.state |= Integer.MIN_VALUE;
        return this.owner.refreshChats(this);
    }
}
