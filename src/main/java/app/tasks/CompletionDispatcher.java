package app.tasks;

import java.util.concurrent.Executor;

import kd.e_2;

import oa.g_2;

/** Holds a listener and its lock, and hands a finished task to it on an executor. */
public final class CompletionDispatcher implements kd.b_2 {
  // 0: always notify, 1: only when the task failed, 2: only when the task succeeded
  public final int mode;

  public final Object lock;

  public final Object listener;

  public final Executor executor;

  public CompletionDispatcher(b0.a_2 executor, kd.c_2 listener) {
    mode = 0;
    lock = new Object();
    this.listener = listener;
    this.executor = executor;
  }

  public CompletionDispatcher(b0.a_2 executor, g_2 listener) {
    mode = 1;
    lock = new Object();
    this.listener = listener;
    this.executor = executor;
  }

  /**
   * The int argument only selects this constructor; its value is never read.
   */
  public CompletionDispatcher(b0.a_2 executor, g_2 listener, int i) {
    mode = 2;
    lock = new Object();
    this.listener = listener;
    this.executor = executor;
  }

  /**
   * Only the callback moves to the executor. Mode 1 skips tasks whose c() is true, and mode 2
   * skips tasks whose c() is false.
   */
  public final void a(e_2 task) {
    switch (mode) {
      case 0:
        // Kind 1 calls onComplete; modes 1 and 2 use kinds 0 and 2.
        executor.execute(new DispatchRunnable(this, task, 1));
        return;
      case 1:
        if (!task.c()) {
          executor.execute(new DispatchRunnable(this, task, 0));
        }
        return;
      default:
        if (task.c()) {
          executor.execute(new DispatchRunnable(this, task, 2));
        }
        return;
    }
  }
}
