/*
 * Coroutine body, started when a one-to-one screen projection stops, that calls
 * CallTransport.INSTANCE.restoreCameraVideo once.
 */
package app.call;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import app.core.ChatMediaUi;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class ResetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

  /**
   * i is the lambda arity handed to SuspendLambda; ProjectionStopCallback passes 2.
   */
  public ResetCoroutine(int i, Continuation continuation) {
    super(i, continuation);
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    // Arity 2 is fixed here whatever the original instance was given, and the scope argument is
    // not kept.
    ResetCoroutine resetCoroutine = new ResetCoroutine(2, continuation);
    return resetCoroutine;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    Continuation continuation = (Continuation) obj2;
    Unit unit = Unit.INSTANCE;
    ResetCoroutine resetCoroutine = (ResetCoroutine) create((CoroutineScope) obj, continuation);
    resetCoroutine.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    // A failed incoming result is raised before the camera is touched.
    ChatMediaUi.throwIfFailure(obj);
    CallTransport.INSTANCE.restoreCameraVideo();
    return Unit.INSTANCE;
  }
}
