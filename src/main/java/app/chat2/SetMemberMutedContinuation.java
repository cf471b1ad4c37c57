/*
 * Keeps the paused state of ChatRepository.setMemberMuted. It saves the socket, a GroupDao,
 * strings and a long timeout across suspension points.
 */
package app.chat2;

import app.chat.data.GroupDao;
import com.bratenor.messenger.network.WebSocketManager;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SetMemberMutedContinuation extends ContinuationImpl {
    public ChatRepository session;
    public WebSocketManager socket;
    public String peerId;
    public String route;
    public Object payload;
    public GroupDao descriptor;
    public long timeout;
    public Object result;
    public final ChatRepository owner;
    public int state;

    public SetMemberMutedContinuation(ChatRepository owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so setMemberMuted continues from the saved label with
        // these fields.
        this.state |= Integer.MIN_VALUE;
        return this.owner.setMemberMuted(null, null, null, 0L, this);
    }
}
