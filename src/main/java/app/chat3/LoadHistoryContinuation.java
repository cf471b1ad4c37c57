/*
 * Suspension frame for ChatViewModel2.fetchLinkPreview: L$0 keeps a string across the suspension,
 * and invokeSuspend stores the resume value, sets label's sign bit and calls fetchLinkPreview
 * again with a null argument and this frame.
 */
package app.chat3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadHistoryContinuation extends ContinuationImpl {
    public String L$0;
    public Object result;
    public int label;
    public final ChatViewModel2 owner;

    public LoadHistoryContinuation(ChatViewModel2 chatViewModel2, Continuation continuation) {
        super(continuation);
        this.owner = chatViewModel2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ChatViewModel2.fetchLinkPreview(this.owner, null, this);
    }
}
