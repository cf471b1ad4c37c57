package app.ai;

/**
 * Holds the suspended state of AiTextHelper.translateIncoming between resumptions.
 */
public final class StateContinuation extends bg.c_2 {
  public Object result;
  public int label;
  public final AiTextHelper outer;

  public StateContinuation(AiTextHelper outerInstance, zf.e_2 continuation) {
    super(continuation);
    this.outer = outerInstance;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // The sign bit marks a resumption of translateIncoming.
    this.label |= Integer.MIN_VALUE;
    return outer.translateIncoming(null, null, this);
  }
}
