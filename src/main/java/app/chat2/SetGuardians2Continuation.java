/*
 * Holds only the resume value and label for GuardianRepository.setGuardians2. The method's
 * finished outcome is handed back wrapped in kotlin.Result.
 */
package app.chat2;

import java.io.Serializable;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SetGuardians2Continuation extends ContinuationImpl {
    public Object result;
    public final GuardianRepository owner;
    public int state;

    public SetGuardians2Continuation(GuardianRepository owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        Serializable outcome = this.owner.setGuardians2(null, 0, 0L, this);
        // The suspension marker must stay unwrapped so that the caller can recognise it. Any other
        // outcome is boxed in Result.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new Result(outcome);
    }
}
