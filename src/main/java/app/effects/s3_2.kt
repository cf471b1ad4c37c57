/*
 * Aliases s3_2 to a Compose State of any nullable value.
 */
@file:Suppress("ClassName")

package app.effects

typealias s3_2 = androidx.compose.runtime.State<Any?>
