package app.tasks;

/**
 * Holds a shared executor and pool sizes derived from the processor count.
 */
public final class TaskExecutors {
  public static final TaskExecutors instance = new TaskExecutors();
  public static final int CORE_POOL_SIZE;
  public static final int MAX_POOL_SIZE;
  public final b0.a_2 executor = new b0.a_2();

  static {
    int availableProcessors = Runtime.getRuntime().availableProcessors();
    // With 4 processors this gives a core size of 5 and a maximum of 9.
    CORE_POOL_SIZE = availableProcessors + 1;
    MAX_POOL_SIZE = availableProcessors * 2 + 1;
  }
}
