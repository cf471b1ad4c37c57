/*
 * Gives LazyItemScope the second name a_2 in the lazy package.
 */
@file:Suppress("ClassName")

package androidx.compose.foundation.lazy

typealias a_2 = LazyItemScope
