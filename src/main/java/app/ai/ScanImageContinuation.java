/*
 * Suspension frame for AiAutoReplier.scanImage that keeps the context, settings, bitmap and two
 * replier references across suspensions. invokeSuspend saves the resumed value, sets the sign bit
 * of labelState and calls scanImage again with null arguments, so state after resuming comes from
 * these fields.
 */
package app.ai;

import android.content.Context;
import android.graphics.Bitmap;
import app.chat.Settings;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ScanImageContinuation extends ContinuationImpl {
	public AiAutoReplier replier;

  public Context context;

  public AiAutoReplier replierRef;

  public Object result;

  public int labelState;

  public Settings settings;

  public Bitmap bitmap;

  public final AiAutoReplier outer;

  public ScanImageContinuation(AiAutoReplier outer, Continuation completion) {
    super(completion);
    this.outer = outer;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.labelState |= Integer.MIN_VALUE;
    return outer.scanImage(null, null, null, this);
  }
}
