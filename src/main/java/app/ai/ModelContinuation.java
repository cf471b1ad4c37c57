/*
 * Suspension frame for AiAutoReplier.resolveSenderName that keeps the replier and sender across a
 * suspension. invokeSuspend saves the resumed value, sets the sign bit of labelState and calls the
 * method again with null arguments.
 */
package app.ai;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ModelContinuation extends ContinuationImpl {
	public AiAutoReplier replier;

  public String sender;

  public Object result;

  public int labelState;

  public final AiAutoReplier outer;

  public ModelContinuation(AiAutoReplier outer, Continuation completion) {
    super(completion);
    this.outer = outer;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.labelState |= Integer.MIN_VALUE;
    return outer.resolveSenderName(null, null, this);
  }
}
