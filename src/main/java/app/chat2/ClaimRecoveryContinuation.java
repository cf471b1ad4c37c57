/*
 * Resume frame for GuardianRepository.claimRecovery2. invokeSuspend saves the resumed value, marks
 * the frame as resumed in label and calls claimRecovery2 again with this object.
 */
package app.chat2;

public final class ClaimRecoveryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final GuardianRepository outer;

    public int label;
    public Object result;

    public ClaimRecoveryContinuation(GuardianRepository guardianRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = guardianRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object claimRecovery2 = this.outer.claimRecovery2(null, false, this);
        // COROUTINE_SUSPENDED is passed back as is so the caller keeps waiting; any finished value
        // is wrapped in a new uf.n_2 before it is returned.
        return claimRecovery2 == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? claimRecovery2 : new uf.n_2(claimRecovery2);
    }
}
