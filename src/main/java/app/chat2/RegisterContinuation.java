/*
 * Carries the paused state of AuthManager.register. It saves a PowChallengeResponse, a challenge
 * object and several strings between suspension points.
 */
package app.chat2;

import com.bratenor.messenger.network.PowChallengeResponse;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RegisterContinuation extends ContinuationImpl {
    public String session;
    public Object result;
    public Object challenge;
    public String peerId;
    public String nonce;
    public String route;
    public PowChallengeResponse response;
    public Object value;
    public final AuthManager owner;
    public int state;

    public RegisterContinuation(AuthManager owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The value a resume delivers goes into value, not into result.
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        Object outcome = this.owner.register(null, null, this);
        // Any outcome other than the suspension marker is boxed in kotlin.Result before it is
        // handed back. The marker itself passes through unchanged, so the caller keeps waiting.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new Result(outcome);
    }
}
