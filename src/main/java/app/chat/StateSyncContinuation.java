/*
 * Carries state for BurnReaper.reapExpiredMessages, with L$0 and L$1 slots for a BurnReaper and a
 * Context; invokeSuspend stores the result, sets label's sign bit and re-enters the method with a
 * null argument.
 */
package app.chat;

import android.content.Context;

public final class StateSyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public BurnReaper L$0;
    public Context L$1;
    public Object result;
    public int label;
    public final BurnReaper this$0;

    public StateSyncContinuation(BurnReaper burnReaper, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = burnReaper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.reapExpiredMessages(null, this);
    }
}
