/*
 * Coroutine body that sets the view model's sendTypingEnabled to true. If isTyping is false at
 * that moment, it then asks the message sender to complete setup for the peer. Anything
 * completeSetup throws is caught and dropped, so the launching scope never sees it. The body never
 * suspends and always finishes with Unit.
 */
package app.chat3;

import app.core.ChatMediaUi;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CompleteSetupAction extends SuspendLambda implements Function2 {
    public Object scope;
    public final ChatViewModel2 viewModel;

    public CompleteSetupAction(ChatViewModel2 chatViewModel2, Continuation continuation) {
        super(2, continuation);
        this.viewModel = chatViewModel2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CompleteSetupAction completeSetupAction = new CompleteSetupAction(this.viewModel, continuation);
        completeSetupAction.scope = obj;
        return completeSetupAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CompleteSetupAction completeSetupAction = (CompleteSetupAction) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        completeSetupAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Set before the isTyping check, so the flag is already true even when completeSetup is
        // skipped or fails.
        viewModel.sendTypingEnabled.setValue(Boolean.TRUE);
        if (!((Boolean) viewModel.isTyping.getValue()).booleanValue()) {
            try {
                // A plain, non-suspending call, so it finishes before the body returns.
                viewModel.messageSender.completeSetup(viewModel.peerId);
            } catch (Throwable th) {
                ChatMediaUi.toFailure(th);
            }
        }
        return Unit.INSTANCE;
    }
}
