/*
 * Suspension frame for AiAutoReplier.classifyText. invokeSuspend saves the resumed value, sets the
 * sign bit of labelState and calls classifyText again with null arguments, so any state needed
 * after resuming has to come from these fields.
 */
package app.ai;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ClassifyContinuation extends ContinuationImpl {
	public AiAutoReplier replier;

  public Object result;

  public int labelState;

  public final AiAutoReplier outer;

  public ClassifyContinuation(AiAutoReplier outer, Continuation completion) {
    super(completion);
    this.outer = outer;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.labelState |= Integer.MIN_VALUE;
    return outer.classifyText(null, null, null, this);
  }
}
