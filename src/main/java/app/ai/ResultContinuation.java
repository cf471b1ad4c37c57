/*
 * Suspension frame for VisionAi.checkStatus, which takes only this frame. invokeSuspend saves the
 * resumed value, sets the sign bit of labelState and calls checkStatus again.
 */
package app.ai;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ResultContinuation extends ContinuationImpl {
	public Object result;

  public int labelState;

  public final VisionAi outer;

  public ResultContinuation(VisionAi outer, Continuation completion) {
    super(completion);
    this.outer = outer;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.labelState |= Integer.MIN_VALUE;
    return outer.checkStatus(this);
  }
}
