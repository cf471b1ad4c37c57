/*
 * Resume frame for GuardianRepository.clearGuardians2, holding only the state index and the
 * resumed value. invokeSuspend re-enters clearGuardians2 and wraps a finished value in uf.n_2.
 */
package app.chat2;

public final class ClearGuardiansContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final GuardianRepository outer;

    public int label;
    public Object result;

    public ClearGuardiansContinuation(GuardianRepository guardianRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = guardianRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks the call as a resumption, so the callee continues this frame
        // instead of starting over.
        this.label |= Integer.MIN_VALUE;
        Object clearGuardians2 = this.outer.clearGuardians2(this);
        return clearGuardians2 == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? clearGuardians2 : new uf.n_2(clearGuardians2);
    }
}
