/*
 * Singleton helper status for the stopped state.
 */
package app.volunteer;

public final class StoppedStatus
extends HelperStatus {
    /**
     * The one shared instance, compared by identity.
     */
    public static final StoppedStatus instance = new StoppedStatus();
}
