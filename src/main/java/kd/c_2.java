package kd;

/** Listener for a task's completion, successful or not. */
public interface c_2 {
    void onComplete(e_2 task);
}
