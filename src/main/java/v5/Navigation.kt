@file:Suppress("ClassName")

package v5

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

// Navigation under the names compiled code uses (import v5.* for members).
typealias b0_2 = NavHostController
typealias z_2 = NavGraphBuilder
typealias f_2 = NamedNavArgument
typealias l_2 = NavBackStackEntry
typealias y_2 = NavGraph

/** navigate(route) { options }. */
fun NavController.h(route: String, options: NavOptionsBuilder.() -> Unit) = navigate(route, options)

/** popBackStack(). */
fun NavController.k(): Boolean = popBackStack()

/** The back stack entry's id. */
val NavBackStackEntry.f: String get() = id

object p_2 {
    /** navigate(route) { options }; bit 1 of [defaults] leaves the options out. */
    @JvmStatic
    fun j(controller: NavController, route: String, options: (NavOptionsBuilder.() -> Unit)?, defaults: Int) =
        controller.navigate(route, options ?: {})
}
