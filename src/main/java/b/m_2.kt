@file:Suppress("ClassName")

package b

/** The activity-result launcher compiled code passes around. */
typealias m_2 = androidx.activity.compose.ManagedActivityResultLauncher<Any?, *>
