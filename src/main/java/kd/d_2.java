package kd;

/** Listener for a task's success; its latch is released when the task's result is read. */
public interface d_2 {
}
