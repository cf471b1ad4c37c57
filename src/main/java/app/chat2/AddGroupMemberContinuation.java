/*
 * Keeps the paused state of ChatRepository.addGroupMember. Its public fields hold the locals that
 * method carries across suspension points, such as an Iterator and a timeout. The state field
 * holds the resume label.
 */
package app.chat2;

import com.bratenor.messenger.network.WebSocketManager;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AddGroupMemberContinuation extends ContinuationImpl {
    public ChatRepository session;
    public WebSocketManager socket;
    public String peerId;
    public Object payload;
    public Object headers;
    public Object body;
    public Object signature;
    public Object challenge;
    public String nonce;
    public Iterator pending;
    public String route;
    public ChatRepository fallback;
    public long timeout;
    public Object result;
    public final ChatRepository owner;
    public int state;

    public AddGroupMemberContinuation(ChatRepository owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumption in Kotlin's suspend state machine, and the lower bits
        // keep the label. Passing this object back to addGroupMember makes it continue from the
        // saved fields.
        this.state |= Integer.MIN_VALUE;
        return this.owner.addGroupMember(null, null, null, this);
    }
}
