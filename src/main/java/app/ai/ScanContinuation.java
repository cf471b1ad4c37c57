/*
 * Carries state between suspensions of AiTextHelper.classifySpam and re-enters that method when
 * resumed.
 */
package app.ai;

import com.google.ai.edge.aicore.GenerativeModel;

public final class ScanContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public AiTextHelper outer;
  public Object text;
  public GenerativeModel cont;
  public Object result;
  public int label;
  public final AiTextHelper outer2;

  public ScanContinuation(AiTextHelper outerInstance, kotlin.coroutines.Continuation continuation) {
    super(continuation);
    this.outer2 = outerInstance;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Sets the sign bit of label, then calls classifySpam on outer2 with null arguments and itself
    // as the continuation; outer2 is separate from the mutable outer field.
    this.label |= Integer.MIN_VALUE;
    return outer2.classifySpam(null, null, this);
  }
}
