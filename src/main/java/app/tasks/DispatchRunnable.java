/*
 * Runs one completion callback for a CompletionDispatcher on that dispatcher's executor. It holds
 * the dispatcher's lock while it runs, so callbacks of one dispatcher never overlap. The kind
 * chosen by the dispatcher picks the branch. Kind 0 reads the task's exception and kind 2 reads
 * its result, and both then count down a CountDownLatch kept in the listener's field b. Kind 1
 * passes the task to the listener's onComplete.
 */
package app.tasks;

import java.util.concurrent.CountDownLatch;

import kd.e_2;

import oa.g_2;

/** Runs one callback of a {@link CompletionDispatcher} while holding its lock. */
public final class DispatchRunnable implements Runnable {
  // 0: read the exception and release the latch, 1: call onComplete,
  // otherwise: read the result and release the latch
  public final int kind;
  public final kd.b_2 parent;
  public final e_2 t;

  /**
   * c must be a CompletionDispatcher, since run casts parent to one in every branch.
   */
  public DispatchRunnable(kd.b_2 c, e_2 t, int kind) {
    this.kind = kind;
    this.parent = c;
    this.t = t;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        synchronized (((CompletionDispatcher) this.parent).lock) {
          CompletionDispatcher dispatcher = (CompletionDispatcher) this.parent;
          // With a null listener nothing runs and no latch is touched.
          if ((g_2) dispatcher.listener != null) {
            g_2 latchHolder = (g_2) dispatcher.listener;
            // The exception is read but not stored, and only the countdown follows.
            t.a();
            ((CountDownLatch) latchHolder.b).countDown();
          }
        }
        return;
      case 1:
        synchronized (((CompletionDispatcher) this.parent).lock) {
          CompletionDispatcher dispatcher = (CompletionDispatcher) this.parent;
          // Only this branch hands the task itself to the listener.
          if ((kd.c_2) dispatcher.listener != null) {
            ((kd.c_2) dispatcher.listener).onComplete(t);
          }
        }
        return;
      default:
        synchronized (((CompletionDispatcher) this.parent).lock) {
          CompletionDispatcher dispatcher = (CompletionDispatcher) this.parent;
          if ((kd.d_2) dispatcher.listener != null) {
            kd.d_2 latchListener = (kd.d_2) dispatcher.listener;
            // If t is a CompletableTask, b() rethrows a stored exception wrapped in
            // RuntimeException, and the countdown below is then skipped.
            t.b();
            ((CountDownLatch) ((g_2) latchListener).b).countDown();
          }
        }
        return;
    }
  }
}
