/*
 * Holds the paused state of GuardianRepository.cancelRecovery2 so it can be resumed. When resumed,
 * invokeSuspend records the incoming value and calls that method again with this object as its
 * continuation.
 */
package app.chat2;

public final class CancelRecoveryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final GuardianRepository outer;

    public int label;
    public Object result;

    public CancelRecoveryContinuation(GuardianRepository guardianRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = guardianRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label lets the re-entered method see that this frame is a
        // resumption rather than a new call.
        this.label |= Integer.MIN_VALUE;
        Object cancelRecovery2 = this.outer.cancelRecovery2(this);
        return cancelRecovery2 == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? cancelRecovery2 : new uf.n_2(cancelRecovery2);
    }
}
