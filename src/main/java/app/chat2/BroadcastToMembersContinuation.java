/*
 * Keeps the paused state of ChatRepository.broadcastToMembers. The iterator field lets that method
 * carry on through its loop over members after each suspension, instead of starting over.
 */
package app.chat2;

import com.bratenor.messenger.network.WebSocketManager;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BroadcastToMembersContinuation extends ContinuationImpl {
    public ChatRepository session;
    public WebSocketManager socket;
    public String peerId;
    public String payload;
    public String route;
    public Iterator iterator;
    public String key;
    public ChatRepository session2;
    public Object result;
    public final ChatRepository owner;
    public int state;

    public BroadcastToMembersContinuation(ChatRepository owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption; the lower bits still carry the label at which
        // broadcastToMembers continues.
        this.state |= Integer.MIN_VALUE;
        return this.owner.broadcastToMembers(null, null, null, null, this);
    }
}
