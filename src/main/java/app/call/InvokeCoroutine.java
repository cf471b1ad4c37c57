/*
 * Wraps a no-argument Function0 as a two-argument coroutine body, so a plain action can be
 * launched in a scope. Each start creates a new instance that holds the same action and calls it
 * once.
 */
package app.call;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

import app.core.ChatMediaUi;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class InvokeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final Function0 action;

  public InvokeCoroutine(Function0 action, Continuation completion) {
    super(2, completion);
    this.action = action;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    InvokeCoroutine coroutine = new InvokeCoroutine(this.action, completion);
    return coroutine;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    InvokeCoroutine coroutine = (InvokeCoroutine) create((CoroutineScope) p1, (Continuation) p2);
    Unit unit = Unit.INSTANCE;
    coroutine.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    // A failed incoming result is raised before the action, so the action is skipped in that case.
    ChatMediaUi.throwIfFailure(result);
    this.action.invoke();
    return Unit.INSTANCE;
  }
}
