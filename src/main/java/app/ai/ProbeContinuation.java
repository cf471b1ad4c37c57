/*
 * Suspension frame for VisionAi.classify that holds the VisionAi, the bitmap and a VisionModel
 * across a suspension. invokeSuspend saves the resumed value, sets the sign bit of labelState and
 * calls classify again with a null argument and this frame.
 */
package app.ai;

import android.graphics.Bitmap;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import app.vision.VisionModel;

public final class ProbeContinuation extends ContinuationImpl {
	public VisionAi visionAi;

  public Object result;

  public int labelState;

  public Bitmap bitmap;

  public VisionModel feature;

  public final VisionAi outer;

  public ProbeContinuation(VisionAi outer, Continuation completion) {
    super(completion);
    this.outer = outer;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.labelState |= Integer.MIN_VALUE;
    return outer.classify(null, this);
  }
}
