package app.wallet;

import android.content.Context;

/**
 * Continuation of the suspending [AccountViewModel.process].
 */
public final class WalletContinuation extends bg.c_2 {
    // Values kept across suspension points by AccountViewModel.process.
    public AccountViewModel savedOwner;
    public Context savedContext;
    public String savedString;
    public int savedInt;
    public Object result;
    public int suspendState;
    public final AccountViewModel owner;

    public WalletContinuation(AccountViewModel owner, zf.e_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as a resumption.
        this.suspendState |= Integer.MIN_VALUE;
        return this.owner.process(null, null, this);
    }
}
