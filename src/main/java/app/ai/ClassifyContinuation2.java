/*
 * Carries state between suspensions of SmartComposeManager.compose and re-enters that method when
 * resumed.
 */
package app.ai;

import com.google.ai.edge.aicore.GenerativeModel;

public final class ClassifyContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public Object data;
  public String text;
  public SmartComposeManager stateHolder;
  public GenerativeModel cont;
  public Object result;
  public int label;
  public final SmartComposeManager outer;

  public ClassifyContinuation2(SmartComposeManager outerInstance, kotlin.coroutines.Continuation continuation) {
    super(continuation);
    this.outer = outerInstance;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Sets the sign bit of label, then re-enters compose with null for every other argument and
    // itself as the continuation.
    this.label |= Integer.MIN_VALUE;
    return outer.compose(null, null, null, this);
  }
}
