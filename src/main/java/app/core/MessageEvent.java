package app.core;

/** A checked push about a message: ValidEvent or InvalidEvent. */
public abstract class MessageEvent {
}
