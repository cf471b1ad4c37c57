/*
 * Suspension frame for AiAutoReplier.generateReply. invokeSuspend saves the resumed value, sets
 * the sign bit of labelState and calls generateReply again with four null arguments, so the
 * replier, phase and context it needs after resuming live in these fields.
 */
package app.ai;

import android.content.Context;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class LoadContinuation extends ContinuationImpl {
	public AiAutoReplier replier;

  public Object result;

  public int labelState;

  public int phase;

  public Context context;

  public final AiAutoReplier outer;

  public LoadContinuation(AiAutoReplier outer, Continuation completion) {
    super(completion);
    this.outer = outer;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.labelState |= Integer.MIN_VALUE;
    return outer.generateReply(null, null, null, null, this);
  }
}
