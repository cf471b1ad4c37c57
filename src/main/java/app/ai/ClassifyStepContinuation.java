package app.ai;

import app.aicore.GenAiClient;

/**
 * Holds the suspended state of VoiceSummarizer.summarize between resumptions.
 */
public final class ClassifyStepContinuation extends bg.c_2 {
  public Object first;
  public Object second;
  public GenAiClient cont;
  public Object result;
  public int label;
  public final VoiceSummarizer outer;

  public ClassifyStepContinuation(VoiceSummarizer outerInstance, zf.e_2 continuation) {
    super(continuation);
    this.outer = outerInstance;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // The sign bit marks a resumption, so summarize reads its state from these fields.
    this.label |= Integer.MIN_VALUE;
    return outer.summarize(null, null, this);
  }
}
