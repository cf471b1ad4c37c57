package app.chat4;

import app.image.FlowMapper;

public final class EmitContinuation extends bg.c_2 {
  public Object result;
  public int label;
  public final FlowMapper collector;

  public EmitContinuation(FlowMapper collector, zf.e_2 completion) {
    super(completion);
    this.collector = collector;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Setting the top bit marks the label before emit is entered again with this continuation. The
    // lower bits keep their value.
    this.label |= Integer.MIN_VALUE;
    return collector.emit(null, this);
  }
}
