/*
 * Offers two shared factories whose invoke builds a new root state holding null with structural
 * equality; the `when` has only an `else` branch, so both instances act the same.
 */
package app.nav

import androidx.compose.runtime.structuralEqualityPolicy
import app.core.MutableStateFactory

/** Factory lambda that returns a new state holding null. */
class EmptyFactoryLambda(private val index: Int) : () -> Any? {
    companion object {
        @JvmField
        val EMPTY_STATE = EmptyFactoryLambda(0)

        @JvmField
        val EMPTY_STATE_ALT = EmptyFactoryLambda(1)
    }

    override fun invoke(): Any? {
        val rootState = when (index) {
            else -> MutableStateFactory.createRootState(null, structuralEqualityPolicy())
        }
        return rootState
    }
}
