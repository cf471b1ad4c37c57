package app.bootstrap;

import android.widget.Toast;

import com.bratenor.messenger.NoraApp;

public final class ToastPresenter extends bg.i_2 implements ig.e_2 {
    public final NoraApp $app;
    public final String $msg;

    public ToastPresenter(NoraApp noraApp, String str, zf.e_2 continuation) {
        super(2, continuation);
        this.$app = noraApp;
        this.$msg = str;
    }

    @Override
    public final zf.e_2 create(Object obj, zf.e_2 continuation) {
        return new ToastPresenter(this.$app, this.$msg, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ToastPresenter) create(obj, (zf.e_2) continuation)).invokeSuspend(uf.a0_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ag.a_2 coroutineSingletons = ag.a_2.COROUTINE_SUSPENDED;
        u9.e0_2.u(obj);
        // Duration 1 is Toast.LENGTH_LONG. The message is shown once, and the body never suspends.
        Toast.makeText(this.$app, this.$msg, 1).show();
        return uf.a0_2.a;
    }
}
