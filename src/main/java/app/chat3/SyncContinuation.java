/*
 * Continuation that resumes ChatListViewModel.buildChatList on its view model. On resume it
 * records the value, sets the top bit of resumeFlags, then calls buildChatList again with a null
 * argument and itself. The public fields stay on this object between those calls.
 */
package app.chat3;

import java.util.Collection;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
    public int I$0;
    public int I$1;
    public long J$0;
    public Object L$0;
    public Object L$1;
    public Collection L$10;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object L$5;
    public Object L$6;
    public Object L$7;
    public Object L$8;
    public Object L$9;
    public Object result;
    public int resumeFlags;
    public final ChatListViewModel this$0;

    public SyncContinuation(ChatListViewModel chatListViewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = chatListViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeFlags |= Integer.MIN_VALUE;
        return ChatListViewModel.buildChatList(this.this$0, null, this);
    }
}
