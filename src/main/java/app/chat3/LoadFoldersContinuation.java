/*
 * Suspension frame for ChatListViewModel.saveAcceptedPeers: L$0 and L$1 keep a view model and a
 * list across a suspension, and on resume invokeSuspend records the result, marks label as resumed
 * and re-enters saveAcceptedPeers with a null argument and this frame.
 */
package app.chat3;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadFoldersContinuation extends ContinuationImpl {
    public ChatListViewModel L$0;
    public List L$1;
    public Object result;
    public int label;
    public final ChatListViewModel owner;

    public LoadFoldersContinuation(ChatListViewModel chatListViewModel, Continuation continuation) {
        super(continuation);
        this.owner = chatListViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ChatListViewModel.saveAcceptedPeers(this.owner, null, this);
    }
}
