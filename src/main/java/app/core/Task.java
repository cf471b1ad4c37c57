/*
 * Abstract unit of work whose subclasses supply the body of run.
 */
package app.core;

public abstract class Task {
    public abstract void run();
}
