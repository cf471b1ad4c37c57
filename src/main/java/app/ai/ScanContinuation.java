package app.ai;

import app.aicore.GenAiClient;

/**
 * Holds the suspended state of AiTextHelper.classifySpam between resumptions.
 */
public final class ScanContinuation extends bg.c_2 {
  public AiTextHelper outer;
  public Object text;
  public GenAiClient cont;
  public Object result;
  public int label;
  public final AiTextHelper outer2;

  public ScanContinuation(AiTextHelper outerInstance, zf.e_2 continuation) {
    super(continuation);
    this.outer2 = outerInstance;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // The sign bit marks a resumption, so classifySpam continues from these fields.
    this.label |= Integer.MIN_VALUE;
    return outer2.classifySpam(null, null, this);
  }
}
