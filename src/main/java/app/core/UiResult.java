package app.core;

/** The outcome of a chat action shown by the UI: OkResult, EmptyResult or ErrorResult. */
public abstract class UiResult {
}
