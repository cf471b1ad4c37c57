/*
 * Resume frame for ChatRepository.flushPendingMessages, whose paused work keeps a repository, a
 * WebSocketManager, a message, a message list, two iterators and a cursor in these fields.
 * invokeSuspend re-enters flushPendingMessages with this object and returns its value directly.
 */
package app.chat2;

import com.bratenor.messenger.data.entities.MessageEntity;
import com.bratenor.messenger.network.WebSocketManager;

import java.util.Iterator;
import java.util.List;

public final class FlushPendingMessagesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final ChatRepository outer;

    public ChatRepository chatRepository;
    public WebSocketManager webSocketManager;
    public MessageEntity message;
    /**
     * iterator, pendingIterator and cursor are stored here so that their position is not lost
     * while the coroutine is suspended.
     */
    public Iterator iterator;
    public Iterator pendingIterator;
    public List messages;
    public long cursor;
    public int label;
    public int step;
    public Object result;

    public FlushPendingMessagesContinuation(ChatRepository chatRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = chatRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.flushPendingMessages(null, this);
    }
}
