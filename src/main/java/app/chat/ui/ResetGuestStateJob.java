/*
 * Clears connectionFlow to null whenever the current guest state does not match
 * HelpInviteController.GuestState.Connected. The coroutine body runs once per invocation without
 * suspending and returns Unit. create makes a fresh instance with the same two states for each
 * continuation.
 */
package app.chat.ui;

import app.core.ChatMediaUi;
import app.util3.CommonUtils;
import com.bratenor.messenger.network.helper.HelpInviteController;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetGuestStateJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Only read here; its value is compared and never written.
     */
    public final androidx.compose.runtime.State $guestState;
    /**
     * Written only with null, and only when the guest state fails to match Connected.
     */
    public final androidx.compose.runtime.MutableState $connectionFlow;

    public ResetGuestStateJob(androidx.compose.runtime.State state, androidx.compose.runtime.MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$guestState = state;
        this.$connectionFlow = mutableState;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetGuestStateJob(this.$guestState, this.$connectionFlow, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ResetGuestStateJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        // The state is compared through CommonUtils.equalsNullable against Connected.INSTANCE.
        // Only a match leaves connectionFlow untouched; every other outcome, such as a different
        // state, sets it to null.
        if (!CommonUtils.equalsNullable((HelpInviteController.GuestState) this.$guestState.getValue(), HelpInviteController.GuestState.Connected.INSTANCE)) {
            this.$connectionFlow.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
