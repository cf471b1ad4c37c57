/*
 * A zero-argument callback whose invocation does nothing.
 */
package app.deadman

class NoOpAction2 : Function0<Unit> {
    override operator fun invoke() { }
}
