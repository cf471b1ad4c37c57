/*
 * Casts the argument to v5.l_2 and returns its f; a null or any other type makes the cast throw.
 */
package app.compose.anim

import v5.f

object ItemFieldGetter : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = (p1 as v5.l_2).f
}
