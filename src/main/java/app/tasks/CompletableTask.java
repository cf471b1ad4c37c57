package app.tasks;

import java.util.ArrayList;

import kd.e_2;

/** Default implementation of {@link e_2}. */
public final class CompletableTask extends e_2 {
  /** Whether the underlying task has completed or not. */
  public boolean completed;

  /** Result object. */
  public Object result;

  /** Exception associated with this task. */
  public Exception exception;

  /** Lock for synchronized access to listeners and state variables. */
  public final Object lock = new Object();

  /** Dispatchers waiting for completion; cleared once they have been notified. */
  public ArrayList listeners = new ArrayList<>();

  @Override
  public final Exception a() {
    synchronized (lock) {
      return exception;
    }
  }

  @Override
  public final Object b() {
    // A failed task rethrows its exception wrapped in RuntimeException instead of returning a
    // result.
    synchronized (lock) {
      if (exception != null) {
        throw new RuntimeException(exception);
      }

      return result;
    }
  }

  @Override
  public final boolean c() {
    synchronized (lock) {
      // Completion alone is not success; a stored exception makes this false.
      return completed && exception == null;
    }
  }

  /**
   * Reading completed and adding to the list under one lock keeps a listener from falling between
   * the two.
   */
  public final void addListener(CompletionDispatcher completionHandler) {
    // A listener added after completion is notified right away.
    boolean completed;
    synchronized (lock) {
      synchronized (lock) {
        completed = this.completed;
      }

      if (!completed) {
        listeners.add(completionHandler);
      }
    }

    if (completed) {
      // Called outside the lock, so the dispatcher's a() runs without it held.
      completionHandler.a(this);
    }
  }

  public final void dispatchListeners() {
    synchronized (lock) {
      for (kd.b_2 n : (ArrayList<kd.b_2>) listeners) {
        try {
          ((CompletionDispatcher) n).a(this);
        } catch (RuntimeException rte) {
          throw rte;
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
      // The list is null afterwards, so this runs once per task.
      listeners = null;
    }
  }
}
