/*
 * Singleton helper status for the idle state.
 */
package app.volunteer;

public final class IdleStatus
extends HelperStatus {
    /**
     * The sole instance, meant for identity comparison.
     */
    public static final IdleStatus instance = new IdleStatus();
}
