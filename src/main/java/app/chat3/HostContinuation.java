/*
 * Continuation that resumes RecoveryViewModel.handleResult on its view model. It records the
 * resume value, sets the top bit of resumeFlags, then re-enters handleResult with a null argument
 * and itself, so the call continues from the state kept in this object.
 */
package app.chat3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HostContinuation extends ContinuationImpl {
    public RecoveryViewModel L$0;
    public Object L$1;
    public Object result;
    public int resumeFlags;
    public final RecoveryViewModel this$0;

    public HostContinuation(RecoveryViewModel viewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeFlags |= Integer.MIN_VALUE;
        return RecoveryViewModel.handleResult(this.this$0, null, this);
    }
}
