/*
 * Suspension state for PaidMessages.isTrustedPeer: when the awaited value arrives, invokeSuspend
 * stores it in result, sets the top bit of label and calls isTrustedPeer again with this object,
 * so that it resumes from the recorded state.
 */
package app.chat;

import com.bratenor.messenger.data.AppDatabase;

public final class DatabaseContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String text;
    public AppDatabase database;
    public Object result;
    public int label;
    public final PaidMessages owner;

    public DatabaseContinuation(PaidMessages paidMessages, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = paidMessages;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.owner.isTrustedPeer(null, this);
    }
}
