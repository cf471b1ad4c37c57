/*
 * Coroutine body that adds a group call peer. It calls GroupCallTransport.addPeer with the session
 * id, media type and CallMedia it holds, using CallManager.appContext. When no context is set, the
 * body returns Unit without adding anything.
 */
package app.call;

import android.content.Context;

import app.core.ChatMediaUi;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class SendLogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  /**
   * All three values are handed to addPeer unchanged, in the order sessionId, mediaType, session.
   */
  public final String sessionId;
  public final String mediaType;
  public final CallMedia session;

  public SendLogCoroutine(String sessionId, String mediaType, CallMedia session, Continuation completion) {
    super(2, completion);
    this.sessionId = sessionId;
    this.mediaType = mediaType;
    this.session = session;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    SendLogCoroutine coroutine = new SendLogCoroutine(this.sessionId, this.mediaType, this.session, completion);
    return coroutine;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    SendLogCoroutine coroutine = (SendLogCoroutine) create((CoroutineScope) p1, (Continuation) p2);
    Unit unit = Unit.INSTANCE;
    // Unlike the sibling coroutines, invoke returns whatever the body returns; here that is always
    // Unit.
    return coroutine.invokeSuspend(unit);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    ChatMediaUi.throwIfFailure(result);
    GroupCallTransport instance = GroupCallTransport.INSTANCE;
    Context context = CallManager.appContext;
    Unit unit = Unit.INSTANCE;
    // Without an application context the peer cannot be created, so the request is dropped
    // silently.
    if (context == null) {
      return unit;
    }
    instance.addPeer(context, this.sessionId, this.mediaType, this.session);
    return unit;
  }
}
