package app.core;

/** The Result helpers of the push token fetchers' compiled bodies. */
public final class e0_2 {
    private e0_2() {
    }

    // Rethrows the exception of a failure value.
    public static void u(Object value) {
        ChatMediaUi.throwIfFailure(value);
    }

    // An exception kept as a failure value.
    public static Object q(Throwable exception) {
        return ChatMediaUi.createFailure(exception);
    }
}
