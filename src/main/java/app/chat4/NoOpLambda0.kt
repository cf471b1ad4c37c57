/*
 * No-argument function object whose invoke performs no work.
 */
package app.chat4

internal object NoOpLambda0 : Function0<Unit> {
    override fun invoke() { }
}
