package app.core;

/** The result of resolving a send recipient: LooksLike or EmptyValue. */
public abstract class ResultBase {
}
