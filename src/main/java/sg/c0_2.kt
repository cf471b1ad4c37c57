/*
 * c0_2 is another name for CoroutineScope, so values pass between the two freely.
 */
@file:Suppress("ClassName")

package sg

typealias c0_2 = kotlinx.coroutines.CoroutineScope
