/*
 * Clears all tables of the AppDatabase for the held Context inside a coroutine, and returns Unit
 * or a failure value built by ChatMediaUi.toFailure. invoke is the entry point: it casts its two
 * arguments and makes a fresh instance through create, which keeps the same Context and takes the
 * given scope. It then runs invokeSuspend with Unit, and since nothing in the body suspends, the
 * result comes out of that one call.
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
 * Runs the same steps as ClearAppDatabase: clear every table and return the outcome (Unit, or the
 * failure value) rather than throwing.
 */
public final class ClearAppDatabaseAlt extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object scope;
   public final Context context;

   public ClearAppDatabaseAlt(Context context, Continuation completion) {
      // 2 is the parameter count of Function2.
      super(2, completion);
      this.context = context;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Only context is carried over; the completion passed in becomes the new instance's parent.
      ClearAppDatabaseAlt lambda = new ClearAppDatabaseAlt(this.context, completion);
      lambda.scope = value;
      return lambda;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((ClearAppDatabaseAlt)this.create((CoroutineScope)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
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
         // Every Throwable, errors included, is turned into the return value, so callers must
         // inspect the result to learn that clearing failed.
         outcome = ChatMediaUi.toFailure(error);
      }

      return outcome;
   }
}
