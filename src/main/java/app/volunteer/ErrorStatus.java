/*
 * Singleton helper status for the error state.
 */
package app.volunteer;

public final class ErrorStatus
extends HelperStatus {
    /**
     * The only instance, so code can compare against it by identity.
     */
    public static final ErrorStatus instance = new ErrorStatus();
}
