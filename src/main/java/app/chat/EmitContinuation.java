/*
 * Resumption frame for a suspended FlowMapper.emit call. invokeSuspend stores the delivered result
 * and calls emit again, passing a null value and this frame.
 */
package app.chat;

import app.image.FlowMapper;

public final class EmitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

   public Object result;
   public int label;
   public final FlowMapper mapper;

   public EmitContinuation(FlowMapper mapper, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.mapper = mapper;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // flag the state machine as resumed
      this.label |= 0x80000000;
      return this.mapper.emit(null, this);
   }
}
