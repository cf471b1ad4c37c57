/*
 * Gives AnimatedContentScope the short name s_2 inside package d1.
 */
@file:Suppress("ClassName")

package d1

typealias s_2 = androidx.compose.animation.AnimatedContentScope
