/*
 * Resume frame for WalletRepo.getTokenBalance. invokeSuspend saves the resumed value, flags label
 * as resumed and returns whatever getTokenBalance returns, including the suspension marker,
 * without wrapping it.
 */
package app.chat2;

public final class GetTokenBalanceContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final WalletRepo outer;

    public int label;
    public Object result;

    public GetTokenBalanceContinuation(WalletRepo walletRepo, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = walletRepo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.getTokenBalance(null, this);
    }
}
