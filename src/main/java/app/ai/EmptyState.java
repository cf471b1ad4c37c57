/*
 * Final class with no members and no declared constructor.
 */
package app.ai;

public final class EmptyState {
}
