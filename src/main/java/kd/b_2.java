package kd;

/** Told when a task has finished. */
public interface b_2 {
    void a(e_2 task);
}
