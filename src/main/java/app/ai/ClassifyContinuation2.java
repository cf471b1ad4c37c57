package app.ai;

import app.aicore.GenAiClient;

/**
 * Holds the suspended state of SmartComposeManager.classify between resumptions.
 */
public final class ClassifyContinuation2 extends bg.c_2 {
  public Object data;
  public String text;
  public SmartComposeManager stateHolder;
  public GenAiClient cont;
  public Object result;
  public int label;
  public final SmartComposeManager outer;

  public ClassifyContinuation2(SmartComposeManager outerInstance, zf.e_2 continuation) {
    super(continuation);
    this.outer = outerInstance;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // The sign bit marks this as a resumed call, so classify continues from these fields.
    this.label |= Integer.MIN_VALUE;
    return outer.classify(null, null, null, this);
  }
}
