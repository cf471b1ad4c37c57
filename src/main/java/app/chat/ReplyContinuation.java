package app.chat;

public final class ReplyContinuation extends bg.c_2 {
    public PaidMessages L$0;
    public String L$1;
    public String L$2;
    public ig.c_2 L$3;
    public Object L$4;
    public ah.d_2 L$5;
    public Object result;
    public int label;
    public final PaidMessages this$0;

    public ReplyContinuation(PaidMessages paidMessages, zf.e_2 continuation) {
        super(continuation);
        this.this$0 = paidMessages;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumption; settlePayment is re-entered with this frame and
        // continues from label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.settlePayment(null, null, null, this);
    }
}
