/*
 * Resumption state for the suspending GroupViewModel.refreshGroupState. It holds the saved locals
 * and step label, and on resume it stores the result, sets label's top bit and calls
 * refreshGroupState again with itself.
 */
package app.chat3;

import java.util.List;

public final class LoadContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public List L$1;
    public vg.a1_2 L$2;
    public Object result;
    public int label;
    public final GroupViewModel this$0;

    public LoadContinuation2(GroupViewModel viewModel, kotlin.coroutines.Continuation $completion) {
        super($completion);
        this.this$0 = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= 0x80000000;
        return GroupViewModel.refreshGroupState(this.this$0, null, this);
    }
}
