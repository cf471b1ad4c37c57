package app.nav

import androidx.navigation.NavHostController

/** Navigates to a destination or pops the back stack, as selected by the index. */
class NavigateAction(private val navigator: NavHostController, private val index: Int) : () -> Unit {
    /**
     * Any index without a case pops the back stack instead of navigating.
     */
    override fun invoke() {
        when (index) {
            0 -> navigator.navigate("settings")
            1 -> navigator.navigate("profile")
            2 -> navigator.navigate(RouteFormatter.format(null, 3))
            // Indices 6 and 25 open the same route with different NavOptions.
            6 -> navigator.navigate("chats", NavOptionsLambda.CHATS_OPTIONS)
            10 -> navigator.navigate("onboarding", NavOptionsLambda.ONBOARDING_OPTIONS)
            11 -> navigator.navigate("my_bots")
            17 -> navigator.navigate("recovery")
            18 -> navigator.navigate("guardians")
            19 -> navigator.navigate("hw-wallet")
            25 -> navigator.navigate("chats", NavOptionsLambda.CHATS_OPTIONS_SECONDARY)
            else -> navigator.popBackStack()
        }
    }
}
