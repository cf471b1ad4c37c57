/*
 * Navigates by mapping the fixed routeIndex given at construction to a destination on the captured
 * controller. Most indices call v5.p_2.j(navController, route, null, 6). Index 4 uses h with a
 * route configurator, a set of indices call k() instead, and several indices share one route.
 */
package app.compose.anim

import app.nav.RouteConfigurator
import androidx.navigation.NavOptionsBuilder
import v5.b0_2
import v5.h
import v5.k

class SettingsRouteAction(
    val navController: b0_2,
    val routeIndex: Int,
) : () -> Unit {
    override fun invoke() {

        // Some indices share a route: 17 and 26 both open "profile", 23 and 28 open "wallet", and
        // 8 and 24 open "helper". Any index not listed, such as 29, falls to the else branch and
        // also opens "helper".
        when (routeIndex) {
            27 -> v5.p_2.j(navController, "contacts", null, 6)
            2 -> v5.p_2.j(navController, "claim_recovery", null, 6)
            // Only index 4 goes through h() with RouteConfigurator.NAVIGATE_ROUTE_7 instead of p_2.j.
            4 -> navController.h("chats", RouteConfigurator.NAVIGATE_ROUTE_7 as NavOptionsBuilder.() -> Unit)
            25 -> v5.p_2.j(navController, "settings", null, 6)
            17 -> v5.p_2.j(navController, "profile", null, 6)
            26 -> v5.p_2.j(navController, "profile", null, 6)
            28 -> v5.p_2.j(navController, "wallet", null, 6)
            23 -> v5.p_2.j(navController, "wallet", null, 6)
            30 -> v5.p_2.j(navController, "call_history", null, 6)
            9 -> v5.p_2.j(navController, "ai_settings", null, 6)
            7 -> v5.p_2.j(navController, "auto_download", null, 6)
            8 -> v5.p_2.j(navController, "helper", null, 6)
            24 -> v5.p_2.j(navController, "helper", null, 6)
            6 -> navController.k()
            13 -> v5.p_2.j(navController, "deadman", null, 6)
            14 -> v5.p_2.j(navController, "pair_host", null, 6)
            15 -> v5.p_2.j(navController, "pair_joiner", null, 6)
            12 -> v5.p_2.j(navController, "about", null, 6)
            16 -> v5.p_2.j(navController, "set_cloud_pwd", null, 6)
            11 -> navController.k()
            10 -> v5.p_2.j(navController, "diagnostics", null, 6)
            // Indices 0, 1, 3, 5, 6, 11, 20, 21 and 22 all call k() rather than naming a route.
            0, 1, 3, 5, 20, 21, 22 -> navController.k()
            18 -> v5.p_2.j(navController, "starred", null, 6)
            19 -> v5.p_2.j(navController, "storage", null, 6)
            else -> v5.p_2.j(navController, "helper", null, 6)
        }
    }
}
