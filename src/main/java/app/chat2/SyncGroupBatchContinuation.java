/*
 * Keeps the paused state of ChatRepository.syncGroupBatch. An Iterator, a key and a count are
 * saved so that the batch loop can continue after each suspension.
 */
package app.chat2;

import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncGroupBatchContinuation extends ContinuationImpl {
    public ChatRepository session;
    public Iterator iterator;
    public String key;
    public long count;
    public Object result;
    public final ChatRepository owner;
    public int state;

    public SyncGroupBatchContinuation(ChatRepository owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so syncGroupBatch picks up its loop from the saved
        // label.
        this.state |= Integer.MIN_VALUE;
        return this.owner.syncGroupBatch(null, 0L, this);
    }
}
