/*
 * Holds the paused state of AuthManager.signInWithWallet. A key string and an AuthManager
 * reference are saved between suspension points.
 */
package app.chat2;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SignInWithWalletContinuation extends ContinuationImpl {
    public AuthManager session;
    public Object result;
    public String key;
    public Object raw;
    public final AuthManager owner;
    public int state;

    public SignInWithWalletContinuation(AuthManager owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The value a resume delivers is stored in raw.
        this.raw = obj;
        this.state |= Integer.MIN_VALUE;
        Object outcome = this.owner.signInWithWallet(this);
        // A finished outcome is boxed in kotlin.Result, while the suspension marker is passed
        // through unchanged.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new Result(outcome);
    }
}
