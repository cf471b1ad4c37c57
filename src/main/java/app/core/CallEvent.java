package app.core;

/** A checked push about a call: AcceptEvent or RejectEvent. */
public abstract class CallEvent {
}
