package app.chat2;

/**
 * Resumption state for clearGuardians2, which saves nothing beyond label and result.
 */
public final class ClearGuardiansContinuation extends bg.c_2 {

    public final GuardianRepository outer;

    public int label;
    public Object result;

    public ClearGuardiansContinuation(GuardianRepository guardianRepository, zf.e_2 continuation) {
        super(continuation);
        this.outer = guardianRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object clearGuardians2 = this.outer.clearGuardians2(this);
        // The suspension marker passes through; a finished value is wrapped in uf.n_2.
        return clearGuardians2 == ag.a_2.COROUTINE_SUSPENDED ? clearGuardians2 : new uf.n_2(clearGuardians2);
    }
}
