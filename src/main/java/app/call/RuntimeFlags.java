/*
 * Holds the process-wide forceRelay switch; it is volatile so a write from one thread is seen by
 * other threads.
 */
package app.call;

public abstract class RuntimeFlags {
    public static volatile boolean forceRelay;
}
