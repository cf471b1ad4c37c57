/*
 * Gives SaveableStateHolder the short name that its callers use.
 */
@file:Suppress("ClassName")

package o2

typealias f_2 = androidx.compose.runtime.saveable.SaveableStateHolder
