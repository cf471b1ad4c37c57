/*
 * Keeps the resume point and result of ReceiptCollector.handleReadReceipt while that method is
 * suspended.
 */
package app.bootstrap;

public final class PauseContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public final ReceiptCollector owner;
    public Object result;

    public PauseContinuation(ReceiptCollector receiptCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = receiptCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Resuming stores the result, sets the label's sign bit and re-enters handleReadReceipt
        // with a null argument.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleReadReceipt(null, this);
    }
}
