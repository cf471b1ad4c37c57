/*
 * Holds suspension state for WhisperModels.prepareVariant, re-entering that method with the saved
 * result when the coroutine resumes.
 */
package app.ai;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ResultContinuation2 extends ContinuationImpl {
    public int label;
    public Object result;
    public final WhisperModels owner;
    public ResultContinuation2(WhisperModels whisperModels, Continuation continuation) { super(continuation); this.owner = whisperModels; }
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks a resumption, so prepareVariant continues from saved state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.prepareVariant(null, null, this);
    }
}
