package app.chat;

import com.bratenor.messenger.data.AppDatabase;

public final class DatabaseContinuation extends bg.ContinuationImpl {
    public String text;
    public AppDatabase database;
    public Object result;
    public int label;
    public final PaidMessages owner;

    public DatabaseContinuation(PaidMessages paidMessages, zf.Continuation completion) {
        super(completion);
        this.owner = paidMessages;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return PaidMessages.isTrustedPeer(this.owner, null, this);
    }
}
