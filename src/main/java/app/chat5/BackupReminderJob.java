/*
 * A suspend block, taking a scope and a continuation, that checks the chat list state once when
 * run and may switch the view model's archived view; it never suspends. The view model, a Compose
 * State holding a ChatListUiState, and an int are captured at construction, and create copies them
 * into each fresh run. invoke chains create and invokeSuspend, so callers can start it as an
 * ordinary two-argument function.
 */
package app.chat5;

import app.chat3.ChatListUiState;
import app.chat3.ChatListViewModel;
import app.core.ChatMediaUi;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BackupReminderJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State $controllerState;
    public final ChatListViewModel $vm;
    public final int ref$1;

    public BackupReminderJob(int i, ChatListViewModel vm, State controllerState, Continuation continuation) {
        super(2, continuation);
        this.$vm = vm;
        this.ref$1 = i;
        this.$controllerState = controllerState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int ref$1 = this.ref$1;
        ChatListViewModel vm = this.$vm;
        State controllerState = this.$controllerState;
        BackupReminderJob firehose = new BackupReminderJob(ref$1, vm, controllerState, continuation);
        return firehose;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BackupReminderJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons1 = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        // Both conditions must hold: with showRequests true but ref$1 equal to 1,
        // toggleShowArchived is not called.
        if (((ChatListUiState) this.$controllerState.getValue()).showRequests && this.ref$1 == 0) {
            this.$vm.toggleShowArchived();
        }
        return Unit.INSTANCE;
    }
}
