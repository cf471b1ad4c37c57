/*
 * Holds the paused state of WalletRepo.getBalances. The items list keeps what the method has
 * gathered so far across a suspension.
 */
package app.chat2;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetBalancesContinuation extends ContinuationImpl {
    public Object result;
    public List items;
    public final WalletRepo owner;
    public int state;

    public GetBalancesContinuation(WalletRepo owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so getBalances continues from the saved label with
        // items intact.
        this.state |= Integer.MIN_VALUE;
        return this.owner.getBalances(null, null, this);
    }
}
