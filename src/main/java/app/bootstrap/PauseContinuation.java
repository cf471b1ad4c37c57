package app.bootstrap;

public final class PauseContinuation extends bg.c_2 {
    public int label;
    public final ReceiptCollector owner;
    public Object result;

    public PauseContinuation(ReceiptCollector receiptCollector, zf.e_2 continuation) {
        super(continuation);
        this.owner = receiptCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleReadReceipt(null, this);
    }
}
