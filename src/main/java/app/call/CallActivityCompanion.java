package app.call;

/** Companion of CallActivity; it holds nothing. */
public final class CallActivityCompanion {
}
