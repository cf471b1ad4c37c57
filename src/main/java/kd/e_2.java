package kd;

/** A task's outcome as app.tasks reads it: a() its exception, b() its result, c() whether it succeeded. */
public abstract class e_2 {
    public abstract Exception a();

    public abstract Object b();

    public abstract boolean c();
}
