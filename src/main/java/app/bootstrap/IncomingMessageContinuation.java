/*
 * Holds the suspended state of IncomingMessageHandler.handleIncoming between resumptions: the
 * saved handler and message, the resume label and the last result.
 */
package app.bootstrap;

import com.bratenor.messenger.network.IncomingMessage;

public final class IncomingMessageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public IncomingMessageHandler holder;
    public int label;
    public IncomingMessage message;
    public final IncomingMessageHandler owner;
    public Object result;

    public IncomingMessageContinuation(IncomingMessageHandler incomingMessageHandler, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = incomingMessageHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // On resume the result is stored and the label's sign bit is set. handleIncoming is then
        // re-entered with a null message and this object as its continuation.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleIncoming(null, this);
    }
}
