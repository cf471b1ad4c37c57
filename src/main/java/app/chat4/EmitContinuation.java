/*
 * Continuation for a suspended emit on a FlowMapper: when resumed, it stores the result, sets the
 * sign bit of label and calls collector.emit again, passing null as the value and itself as the
 * continuation.
 */
package app.chat4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.image.FlowMapper;

public final class EmitContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public final FlowMapper collector;

  public EmitContinuation(FlowMapper collector, Continuation completion) {
    super(completion);
    this.collector = collector;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return collector.emit(null, this);
  }
}
