package app.ai;

import android.graphics.Bitmap;
import bg.ContinuationImpl;
import coroutines.Continuation;
import vb.Classifier;

/**
 * Saved frame for suspending VisionAi.classify; bitmap and feature are kept across the suspension.
 */
public final class ProbeContinuation extends ContinuationImpl {
	public VisionAi visionAi;

  public Object result;

  public int labelState;

  public Bitmap bitmap;

  public Classifier feature;

  public final VisionAi outer;

  public ProbeContinuation(VisionAi outer, Continuation completion) {
    super(completion);
    this.outer = outer;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Marks the resume with labelState's sign bit before calling classify with this frame.
    this.labelState |= Integer.MIN_VALUE;
    return outer.classify(null, this);
  }
}
