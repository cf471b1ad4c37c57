package app.call;

/**
 * The state of a group call: idle, an invite ringing out or in, or connected. A separate type from
 * the one-to-one CallState.
 */
public abstract class CallInvite {
}
