/*
 * Saved state of a suspended BurnReaper.processBurnMessages call. The dao, iterator, time, index
 * and label fields keep its progress across suspensions, and result receives the value it resumes
 * with.
 */
package app.chat;

import java.util.Iterator;

import app.chat.data.MessageDao;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ResumeState extends ContinuationImpl {
   public BurnReaper owner;
   public MessageDao dao;
   public Iterator iterator;
   public long timeMillis;
   public int index;
   public Object result;
   public int label;
   public final BurnReaper reaper;

   public ResumeState(BurnReaper reaper, Continuation completion) {
      super(completion);
      this.reaper = reaper;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // By the Kotlin coroutine convention, setting the sign bit of label marks this object as a
      // resumption before it is passed back into processBurnMessages.
      this.label |= Integer.MIN_VALUE;
      return this.reaper.processBurnMessages((MessageDao)null, 0L, this);
   }
}
