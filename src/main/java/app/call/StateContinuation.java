/*
 * Continuation used by CallManager2.handleSignal: between suspensions it keeps the manager, peer
 * id, media type, session id and the last result.
 */
package app.call;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class StateContinuation extends ContinuationImpl {
  public int label;
  public CallManager2 manager;
  public String peerId;
  public CallMedia mediaType;
  public String sessionId;
  public Object result;
  public final CallManager2 outer;

  public StateContinuation(CallManager2 outer, Continuation completion) {
    super(completion);
    this.outer = outer;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Setting the top bit of label marks a resumption; handleSignal is then re-entered with this
    // continuation and null arguments, and the saved fields supply what the arguments would have.
    this.label |= Integer.MIN_VALUE;
    return this.outer.handleSignal(null, null, null, null, this);
  }
}
