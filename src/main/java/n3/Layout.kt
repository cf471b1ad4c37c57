@file:Suppress("ClassName")

package n3

// Layout types under the names compiled code uses.
typealias b1_2 = androidx.compose.ui.layout.Placeable.PlacementScope
typealias c1_2 = androidx.compose.ui.layout.Placeable
typealias m0_2 = androidx.compose.ui.layout.Measurable
typealias n0_2 = androidx.compose.ui.layout.MeasurePolicy
typealias p0_2 = androidx.compose.ui.layout.MeasureScope
