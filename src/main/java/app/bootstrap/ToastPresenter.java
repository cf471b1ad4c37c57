/*
 * Coroutine body that shows one long toast with a fixed message, using the application as context;
 * TunnelEventCollector runs it on the main dispatcher.
 */
package app.bootstrap;

import android.widget.Toast;

import com.bratenor.messenger.NoraApp;

public final class ToastPresenter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final NoraApp $app;
    public final String $msg;

    public ToastPresenter(NoraApp noraApp, String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$app = noraApp;
        this.$msg = str;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each create returns a new instance for the given continuation, carrying the same app and
        // message.
        return new ToastPresenter(this.$app, this.$msg, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ToastPresenter) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Duration 1 is Toast.LENGTH_LONG. The body completes without suspending.
        Toast.makeText(this.$app, this.$msg, 1).show();
        return kotlin.Unit.INSTANCE;
    }
}
