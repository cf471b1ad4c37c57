/*
 * Suspension frame for ChatSummarizer.summarize that holds the message list, a previous value and
 * the GenerativeModel client across suspensions. invokeSuspend saves the resumed value, sets the
 * sign bit of labelState and calls summarize again with null arguments and this frame.
 */
package app.ai;

import com.google.ai.edge.aicore.GenerativeModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import java.util.List;

public final class QueryContinuation extends ContinuationImpl {
	public List messages;

  public Object prev;

  public Object result;

  public int labelState;

  public GenerativeModel client;

  public final ChatSummarizer outer;

  public QueryContinuation(ChatSummarizer outer, Continuation completion) {
    super(completion);
    this.outer = outer;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.labelState |= Integer.MIN_VALUE;
    return outer.summarize(null, null, this);
  }
}
