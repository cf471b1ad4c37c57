package app.aicore;

public abstract class FeatureException extends Exception {
    // Not a compile-time constant, so reading it initializes this class.
    public static final int errorCode;

    static {
        errorCode = 0;
    }

    /**
     * Abstract, so only subclasses are thrown; message and cause go to Exception.
     */
    public FeatureException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
