package app.core;

/** Failure values of the compiled bodies that keep going after an error. */
public final class Outcomes {
    private Outcomes() {
    }

    public static Object createFailure(Throwable exception) {
        return ChatMediaUi.createFailure(exception);
    }
}
