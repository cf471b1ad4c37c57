/*
 * Carries state between suspensions of VoiceSummarizer.summarize and re-enters that method when
 * resumed.
 */
package app.ai;

import com.google.ai.edge.aicore.GenerativeModel;

public final class ClassifyStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object first;
  public Object second;
  public GenerativeModel cont;
  public Object result;
  public int label;
  public final VoiceSummarizer outer;

  public ClassifyStepContinuation(VoiceSummarizer outerInstance, kotlin.coroutines.Continuation continuation) {
    super(continuation);
    this.outer = outerInstance;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Sets the sign bit of label, then re-enters summarize with null arguments and itself as the
    // continuation.
    this.label |= Integer.MIN_VALUE;
    return outer.summarize(null, null, this);
  }
}
