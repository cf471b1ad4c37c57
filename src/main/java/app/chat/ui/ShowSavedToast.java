/*
 * Shows a short toast reading "Сохранено" ("saved") on the captured context. The coroutine body
 * runs once, without suspending, and returns Unit. Each continuation gets its own instance from
 * create, which invoke then runs straight away. Toast.makeText needs a thread with a Looper, so
 * launch this where one exists.
 */
package app.chat.ui;

import android.content.Context;
import android.widget.Toast;
import app.core.ChatMediaUi;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowSavedToast extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Context $context;

    public ShowSavedToast(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowSavedToast(this.$context, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ShowSavedToast) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.$context, "Сохранено", 0).show();
        return Unit.INSTANCE;
    }
}
