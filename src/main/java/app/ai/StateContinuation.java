/*
 * Carries state between suspensions of AiTextHelper.translateIncoming. On resumption it stores the
 * value, sets the sign bit of label and re-enters that method with itself as the continuation.
 */
package app.ai;

public final class StateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object result;
  public int label;
  public final AiTextHelper outer;

  public StateContinuation(AiTextHelper outerInstance, kotlin.coroutines.Continuation continuation) {
    super(continuation);
    this.outer = outerInstance;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return outer.translateIncoming(null, null, this);
  }
}
