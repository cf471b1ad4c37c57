/*
 * Short aliases for the semantics receiver and configuration types, a setter on a configuration,
 * an AccessibilityAction factory and the Dismiss, Expand and Collapse action keys.
 */
@file:Suppress("ClassName", "FunctionName")

package v3

import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Semantics under the names compiled code uses (import v3.* for members).
typealias w_2 = SemanticsPropertyReceiver
typealias k_2 = SemanticsConfiguration

/**
 * g puts value under key, replacing any value the configuration already holds for that key.
 */
fun <T> SemanticsConfiguration.g(key: SemanticsPropertyKey<T>, value: T) = set(key, value)

/** AccessibilityAction(label, action). */
fun a_2(label: String?, action: () -> Boolean) = AccessibilityAction(label, action)

object j_2 {
    @JvmField val t = SemanticsActions.Dismiss
    @JvmField val r = SemanticsActions.Expand
    @JvmField val s = SemanticsActions.Collapse
}
