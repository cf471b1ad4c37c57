/*
 * Resume frame for ChatRepository.setGroupSlowMode, keeping the repository, a GroupDao, a
 * WebSocketManager, the group id and an int mode across a suspension. invokeSuspend re-enters
 * setGroupSlowMode with this object.
 */
package app.chat2;

import app.chat.data.GroupDao;
import com.bratenor.messenger.network.WebSocketManager;

public final class SetGroupSlowModeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final ChatRepository outer;

    public ChatRepository chatRepository;
    public GroupDao groupDao;
    public WebSocketManager webSocketManager;
    public Object savedArg;
    public String groupId;
    public int savedMode;
    public int label;
    public Object result;

    public SetGroupSlowModeContinuation(ChatRepository chatRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = chatRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Whatever setGroupSlowMode returns, including COROUTINE_SUSPENDED, is passed back
        // unwrapped.
        return this.outer.setGroupSlowMode(null, null, 0, this);
    }
}
