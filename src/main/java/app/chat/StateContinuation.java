/*
 * Resumption frame for a suspended PaidMessages.mustPay call. invokeSuspend stores the delivered
 * result and calls mustPay again with a null first argument and this frame.
 */
package app.chat;

public final class StateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

   public Object result;
   public final PaidMessages owner;
   public int label;

   public StateContinuation(PaidMessages owner, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // flag the state machine as resumed
      this.label |= 0x80000000;
      return this.owner.mustPay(null, this);
   }
}
