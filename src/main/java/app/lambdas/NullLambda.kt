/*
 * A shared zero-argument function object whose every call returns null.
 */
package app.lambdas

object NullLambda : Function0<Any?> {
    override fun invoke(): Any? = null
}
