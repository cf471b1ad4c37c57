package app.nav

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

/** Navigates to a destination or pops the back stack, as selected by the index. */
@Suppress("UNCHECKED_CAST")
class NavigateAction(private val navigator: NavHostController, private val index: Int) : () -> Unit {
    /**
     * Any index without a case pops the back stack instead of navigating.
     */
    override fun invoke() {
        when (index) {
            0 -> navigator.navigate("settings")
            1 -> navigator.navigate("profile")
            // The contacts route with its optional add and sheet arguments left out.
            2 -> navigator.navigate("contacts")
            // Indices 6 and 25 open the same route with different NavOptions.
            6 -> navigator.navigate("chats", RouteConfigurator.NAVIGATE_ROUTE_7 as NavOptionsBuilder.() -> Unit)
            10 -> navigator.navigate("onboarding", RouteConfigurator.NAVIGATE_ONBOARDING as NavOptionsBuilder.() -> Unit)
            11 -> navigator.navigate("my_bots")
            17 -> navigator.navigate("recovery")
            18 -> navigator.navigate("guardians")
            19 -> navigator.navigate("hw-wallet")
            25 -> navigator.navigate("chats", RouteConfigurator.NAVIGATE_ROUTE_15 as NavOptionsBuilder.() -> Unit)
            else -> navigator.popBackStack()
        }
    }
}
