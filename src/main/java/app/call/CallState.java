package app.call;

/**
 * The state of a one-to-one call: idle, ringing either way, connected or just ended. The
 * subclasses hold the fields of each state.
 */
public abstract class CallState {
}
