/*
 * A six-argument suspend function that takes an int, a set, a string, a second set and another
 * int, and packs those five values into a list in argument order. invoke builds a fresh instance
 * for each call and runs its body at once.
 */
package app.chat;

import java.util.Set;

import app.core.ChatMediaUi;
import app.core.ComposeHelpers;

public final class SuspendLambdaSets extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function6<Object, Object, Object, Object, Object, Object, Object> {

   public int index;
   public Set first;
   public String label;
   public Set second;
   public int limit;

   /**
    * The arity 6 given to super counts the five values plus the continuation.
    */
   public SuspendLambdaSets(kotlin.coroutines.Continuation completion) {
      super(6, completion);
   }

   @Override
   public final Object invoke(Object index, Object first, Object label, Object second, Object limit, Object completion) {
      // index and limit arrive boxed and are unboxed through Number, so any numeric box is
      // accepted. The other arguments are cast directly, and a wrong type throws
      // ClassCastException.
      int indexValue = ((Number)index).intValue();
      Set firstSet = (Set)first;
      String labelValue = (String)label;
      Set secondSet = (Set)second;
      int limitValue = ((Number)limit).intValue();
      kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation)completion;
      // A new instance for each call keeps that call's five values apart from every other call's.
      SuspendLambdaSets lambda = new SuspendLambdaSets(continuation);
      lambda.index = indexValue;
      lambda.first = firstSet;
      lambda.label = labelValue;
      lambda.second = secondSet;
      lambda.limit = limitValue;
      return lambda.invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      // The incoming result is passed to ChatMediaUi.throwIfFailure before the list is built.
      ChatMediaUi.throwIfFailure(result);
      // index and limit are boxed back to Integer, and all five values are kept in the order they
      // arrived.
      Object[] values = new Object[]{Integer.valueOf(this.index), this.first, this.label, this.second, Integer.valueOf(this.limit)};
      return ComposeHelpers.listOfOrEmpty(values);
   }
}
