package app.bootstrap;

import android.content.Context;

import app.core.PinLock;
import app.effects.n1_2;

/**
 * Copies whether a PIN is set into the locked state once when run. It never suspends, so it always
 * returns the unit result directly.
 */
public final class LockStateLoader extends bg.i_2 implements ig.e_2 {
    public final Context $ctx;
    public final n1_2 $locked$delegate;

    public LockStateLoader(Context context, n1_2 mutableState, zf.e_2 continuation) {
        super(2, continuation);
        this.$ctx = context;
        this.$locked$delegate = mutableState;
    }

    @Override
    public final zf.e_2 create(Object obj, zf.e_2 continuation) {
        return new LockStateLoader(this.$ctx, this.$locked$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((LockStateLoader) create(obj, (zf.e_2) continuation)).invokeSuspend(uf.a0_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ag.a_2 coroutineSingletons = ag.a_2.COROUTINE_SUSPENDED;
        u9.e0_2.u(obj);
        n1_2 mutableState = this.$locked$delegate;
        Context context = this.$ctx;
        // The value is read when this runs. ResumeStateObserver kind 0 re-reads it on every
        // ON_START.
        Boolean valueOf = Boolean.valueOf(PinLock.isPinSet(context));
        mutableState.setValue(valueOf);
        return uf.a0_2.a;
    }
}
