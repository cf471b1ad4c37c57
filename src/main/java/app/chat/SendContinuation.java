/*
 * Resumption frame for a suspended PaidMessages.askUser call. It has slots for two objects and one
 * long alongside the result and label, and invokeSuspend stores the result and calls askUser again
 * with null, 0L and this frame.
 */
package app.chat;

public final class SendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

   public Object firstSlot;
   public Object secondSlot;
   public long longSlot;
   public Object result;
   public int label;
   public final PaidMessages owner;

   public SendContinuation(PaidMessages owner, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // flag the state machine as resumed
      this.label |= 0x80000000;
      return this.owner.askUser(null, 0L, this);
   }
}
