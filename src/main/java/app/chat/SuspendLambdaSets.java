package app.chat;

import java.util.Set;

import app.core.ChatMediaUi;
import app.core.ComposeHelpers;

public final class SuspendLambdaSets extends bg.i_2 implements ig.h_2 {

   public int index;
   public Set first;
   public String label;
   public Set second;
   public int limit;

   public SuspendLambdaSets(zf.e_2 completion) {
      super(6, completion);
   }

   @Override
   public final Object g(Object index, Object first, Object label, Object second, Object limit, Object completion) {
      int indexValue = ((Number)index).intValue();
      Set firstSet = (Set)first;
      String labelValue = (String)label;
      Set secondSet = (Set)second;
      int limitValue = ((Number)limit).intValue();
      zf.e_2 continuation = (zf.e_2)completion;
      SuspendLambdaSets lambda = new SuspendLambdaSets(continuation);
      lambda.index = indexValue;
      lambda.first = firstSet;
      lambda.label = labelValue;
      lambda.second = secondSet;
      lambda.limit = limitValue;
      return lambda.invokeSuspend(uf.a0_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ag.a_2 suspended = ag.a_2.COROUTINE_SUSPENDED;
      ChatMediaUi.throwIfFailure(result);
      Object[] values = new Object[]{Integer.valueOf(this.index), this.first, this.label, this.second, Integer.valueOf(this.limit)};
      return ComposeHelpers.listOfOrEmpty(values);
   }
}
