/*
 * Saves the state of SendErrorHandler.handleSendError across suspension: the handler, the send
 * error being handled, the resume label and the last result.
 */
package app.bootstrap;

import com.bratenor.messenger.network.WebSocketManager;

public final class SendErrorContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public WebSocketManager.SendError error;
    public SendErrorHandler holder;
    public int label;
    public final SendErrorHandler owner;
    public Object result;

    public SendErrorContinuation(SendErrorHandler sendErrorHandler, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = sendErrorHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Resuming stores the result, sets the label's sign bit and re-enters handleSendError with
        // a null error.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleSendError(null, this);
    }
}
