package app.chat;

public final class SendContinuation extends bg.c_2 {

   public Object firstSlot;
   public Object secondSlot;
   public long longSlot;
   public Object result;
   public int label;
   public final PaidMessages owner;

   public SendContinuation(PaidMessages owner, zf.e_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // flag the state machine as resumed
      this.label |= 0x80000000;
      return this.owner.send(null, 0L, this);
   }
}
