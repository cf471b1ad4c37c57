/*
 * A shared no-op lambda for places that need an empty callback.
 */
package app.deadman

internal val UnitLambda: () -> Unit = {}
