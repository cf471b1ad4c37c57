package app.chat;

public final class StateContinuation extends bg.c_2 {

   public Object result;
   public final PaidMessages owner;
   public int label;

   public StateContinuation(PaidMessages owner, zf.e_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // flag the state machine as resumed
      this.label |= 0x80000000;
      return this.owner.needsPayment(null, this);
   }
}
