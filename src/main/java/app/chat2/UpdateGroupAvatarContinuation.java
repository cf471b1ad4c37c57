/*
 * Resume frame for ChatRepository.updateGroupAvatar, whose fields keep repository and
 * WebSocketManager references, a group id and Serializable data across suspensions. invokeSuspend
 * re-enters updateGroupAvatar with this object and returns its value directly.
 */
package app.chat2;

import com.bratenor.messenger.network.WebSocketManager;

import java.io.Serializable;

public final class UpdateGroupAvatarContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final ChatRepository outer;

    public ChatRepository chatRepository;
    public ChatRepository savedChatRepository;
    public WebSocketManager webSocketManager;
    public Object savedManager;
    public String groupId;
    public Object savedGroupId;
    /**
     * Because the field is typed as Serializable, any serializable value can be held here, not
     * only one specific type.
     */
    public Serializable savedData;
    public int label;
    public Object result;

    public UpdateGroupAvatarContinuation(ChatRepository chatRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = chatRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.updateGroupAvatar(null, null, null, this);
    }
}
