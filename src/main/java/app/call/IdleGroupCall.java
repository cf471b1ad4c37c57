/*
 * Stateless CallInvite subtype offered through one shared static instance.
 */
package app.call;

public final class IdleGroupCall extends CallInvite {
    public static final IdleGroupCall instance = new IdleGroupCall();
}
