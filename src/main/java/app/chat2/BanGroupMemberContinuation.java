/*
 * Keeps the paused state of ChatRepository.banGroupMember. Its fields hold the socket, strings and
 * payloads that method needs after it resumes.
 */
package app.chat2;

import com.bratenor.messenger.network.WebSocketManager;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BanGroupMemberContinuation extends ContinuationImpl {
    public ChatRepository session;
    public WebSocketManager socket;
    public String peerId;
    public String route;
    public Object payload;
    public Object descriptor;
    public Object result;
    public final ChatRepository owner;
    public int state;

    public BanGroupMemberContinuation(ChatRepository owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this as a resumption before banGroupMember is re-entered with this
        // object and its saved fields.
        this.state |= Integer.MIN_VALUE;
        return this.owner.banGroupMember(null, null, null, this);
    }
}
