/*
 * Coroutine that clears every table of the AppDatabase instance obtained for the stored Context.
 * It hands back Unit on success, or the failure value built by ChatMediaUi.toFailure. Each run
 * goes through invoke, which casts its arguments, builds a fresh copy with create and runs
 * invokeSuspend once with Unit. The body has no suspension point, so it finishes in that single
 * call.
 */
package account;

import android.content.Context;

import com.bratenor.messenger.data.AppDatabase;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.core.ChatMediaUi;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

/**
 * Coroutine body that wipes every table of the app database. It returns the outcome (Unit, or the
 * failure value) instead of throwing.
 */
public final class ClearAppDatabase extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object scope;
   public final Context context;

   public ClearAppDatabase(Context context, Continuation completion) {
      // Arity 2 matches Function2: the scope and the continuation.
      super(2, completion);
      this.context = context;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      ClearAppDatabase lambda = new ClearAppDatabase(this.context, completion);
      // The scope is set on the copy rather than on this instance, so each run keeps its own.
      lambda.scope = value;
      return lambda;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((ClearAppDatabase)this.create((CoroutineScope)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ChatMediaUi.throwIfFailure(result);
      CoroutineScope coroutineScope = (CoroutineScope)this.scope;

      Object outcome;
      try {
         AppDatabase.getInstance(this.context).clearAllTables();
         outcome = Unit.INSTANCE;
      } catch (Throwable error) {
         outcome = ChatMediaUi.toFailure(error);
      }

      return outcome;
   }
}
