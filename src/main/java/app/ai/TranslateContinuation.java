/*
 * Suspension frame for AiTextHelper.translateText that keeps the helper, text, source language, a
 * context object and the GenerativeModel client across suspensions. invokeSuspend saves the
 * resumed value, sets the sign bit of labelState and calls translateText again with null arguments
 * and this frame.
 */
package app.ai;

import com.google.ai.edge.aicore.GenerativeModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class TranslateContinuation extends ContinuationImpl {
	public AiTextHelper helper;

  public String text;

  public Object result;

  public int labelState;

  public Object context;

  public GenerativeModel client;

  public String sourceLang;

  public final AiTextHelper outer;

  public TranslateContinuation(AiTextHelper outer, Continuation completion) {
    super(completion);
    this.outer = outer;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.labelState |= Integer.MIN_VALUE;
    return outer.translateText(null, null, null, null, this);
  }
}
