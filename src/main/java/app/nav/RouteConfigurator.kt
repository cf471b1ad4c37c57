/*
 * Supplies the nav option, pop-up and argument blocks used when navigating, one instance per
 * integer kind held in the companion. Each instance is passed where a builder lambda is expected;
 * invoke casts its argument to the builder type that kind needs and forwards to applyNavigate,
 * applyPopUpTo or applyNavArgument, which switch on kind again. Navigate kinds that pop the back
 * stack hand popUpTo another companion instance, so one navigation can run two instances in turn.
 */
package app.nav

import androidx.navigation.NavArgumentBuilder as h_2
import androidx.navigation.NavOptionsBuilder as f0_2
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder as r0_2

/**
 * The unchecked casts pass these Function1<Any, Unit> instances as builder receiver lambdas; on
 * the JVM a lambda with receiver is also a one-argument function, so the builder arrives as
 * invoke's argument.
 */
@Suppress("UNCHECKED_CAST")
class RouteConfigurator(private val kind: Int) : Function1<Any, Unit> {
    override fun invoke(builder: Any) {
        // Kinds 4, 6, 10, 12, 14, 16, 18 and 20 expect a PopUpToBuilder, 8 and 9 a
        // NavArgumentBuilder, and all others a NavOptionsBuilder; giving a kind the wrong builder
        // fails with ClassCastException.
        when (kind) {
            0 -> applyNavigate(builder as f0_2)
            1 -> applyNavigate(builder as f0_2)
            2 -> applyNavigate(builder as f0_2)
            3 -> applyNavigate(builder as f0_2)
            4 -> applyPopUpTo(builder as r0_2)
            5 -> applyNavigate(builder as f0_2)
            6 -> applyPopUpTo(builder as r0_2)
            7 -> applyNavigate(builder as f0_2)
            8 -> applyNavArgument(builder as h_2)
            9 -> applyNavArgument(builder as h_2)
            10 -> applyPopUpTo(builder as r0_2)
            11 -> applyNavigate(builder as f0_2)
            12 -> applyPopUpTo(builder as r0_2)
            13 -> applyNavigate(builder as f0_2)
            14 -> applyPopUpTo(builder as r0_2)
            15 -> applyNavigate(builder as f0_2)
            16 -> applyPopUpTo(builder as r0_2)
            17 -> applyNavigate(builder as f0_2)
            18 -> applyPopUpTo(builder as r0_2)
            19 -> applyNavigate(builder as f0_2)
            20 -> applyPopUpTo(builder as r0_2)
            else -> applyNavigate(builder as f0_2)
        }
    }

    private fun applyNavigate(builder: f0_2) {
        when (kind) {
            // Kinds 0 to 3 only set launchSingleTop, so navigating to the destination already on
            // top reuses it instead of pushing a copy.
            0 -> { builder.launchSingleTop = true }
            1 -> { builder.launchSingleTop = true }
            2 -> { builder.launchSingleTop = true }
            3 -> { builder.launchSingleTop = true }
            4 -> {}
            5 -> {
                // Pop up to the onboarding destination; POP_ONBOARDING (kind 4) makes it inclusive.
                builder.popUpTo("onboarding", POP_ONBOARDING as r0_2.() -> Unit)
            }
            6 -> {}
            7 -> {
                // Each navigate kind pairs with the pop kind one below it: 7 uses 6, 11 uses 10,
                // and so on. Every pop kind sets inclusive.
                builder.popUpTo(0, POP_ROUTE_6 as r0_2.() -> Unit)
            }
            8 -> {}
            9 -> {}
            10 -> {}
            11 -> {
                builder.popUpTo(0, POP_ROUTE_10 as r0_2.() -> Unit)
            }
            12 -> {}
            13 -> {
                builder.popUpTo(0, POP_ROUTE_12 as r0_2.() -> Unit)
            }
            14 -> {}
            15 -> {
                builder.popUpTo(0, POP_ROUTE_14 as r0_2.() -> Unit)
            }
            16 -> {}
            17 -> {
                builder.popUpTo(0, POP_ROUTE_16 as r0_2.() -> Unit)
            }
            18 -> {}
            19 -> {
                builder.popUpTo(0, POP_ROUTE_18 as r0_2.() -> Unit)
            }
            20 -> {}
            else -> {
                // Reached by kind 21 and any higher kind. Trace for NAVIGATE_ROUTE_21: invoke's
                // else calls applyNavigate, this branch calls popUpTo(0, POP_ROUTE_20), the
                // navigation library runs POP_ROUTE_20 on a PopUpToBuilder, invoke sends kind 20
                // to applyPopUpTo, and inclusive becomes true.
                builder.popUpTo(0, POP_ROUTE_20 as r0_2.() -> Unit)
            }
        }
    }

    /**
     * Setting inclusive pops the target destination itself as well; nothing else on the
     * PopUpToBuilder is changed, so its other options keep their defaults.
     */
    private fun applyPopUpTo(popUpTo: r0_2) {
        when (kind) {
            0 -> { popUpTo.inclusive = true }
            1 -> {}
            2 -> {}
            3 -> {}
            4 -> { popUpTo.inclusive = true }
            5 -> {}
            6 -> { popUpTo.inclusive = true }
            7 -> {}
            8 -> {}
            9 -> {}
            10 -> { popUpTo.inclusive = true }
            11 -> {}
            12 -> { popUpTo.inclusive = true }
            13 -> {}
            14 -> { popUpTo.inclusive = true }
            15 -> {}
            16 -> { popUpTo.inclusive = true }
            17 -> {}
            18 -> { popUpTo.inclusive = true }
            19 -> {}
            20 -> { popUpTo.inclusive = true }
            21 -> {}
        }
    }

    /**
     * Kinds 8 and 9 apply identical argument settings: a nullable string that defaults to null.
     */
    private fun applyNavArgument(argument: h_2) {
        when (kind) {
            8 -> {
                argument.type = NavType.StringType
                argument.nullable = true
                argument.defaultValue = null
            }
            9 -> {
                argument.type = NavType.StringType
                argument.nullable = true
                argument.defaultValue = null
            }
        }
    }

    /**
     * One shared instance per kind 0 to 21; references such as POP_ROUTE_10 are read only when a
     * navigate kind runs, not at construction, so declaration order does not matter, but
     * renumbering a kind must keep its paired pop kind in step.
     */
    companion object {
        val CHAT_ROUTE = RouteConfigurator(0)
        val NAVIGATE_ROUTE = RouteConfigurator(1)
        val POP_ROUTE = RouteConfigurator(2)
        val NAVIGATE_ROUTE_3 = RouteConfigurator(3)
        val POP_ONBOARDING = RouteConfigurator(4)
        val NAVIGATE_CHATS = RouteConfigurator(5)
        val POP_ROUTE_6 = RouteConfigurator(6)
        val NAVIGATE_ROUTE_7 = RouteConfigurator(7)
        val NAV_ARGUMENT_8 = RouteConfigurator(8)
        val NAV_ARGUMENT_9 = RouteConfigurator(9)
        val POP_ROUTE_10 = RouteConfigurator(10)
        val NAVIGATE_ONBOARDING = RouteConfigurator(11)
        val POP_ROUTE_12 = RouteConfigurator(12)
        val NAVIGATE_ONBOARDING_RESET = RouteConfigurator(13)
        val POP_ROUTE_14 = RouteConfigurator(14)
        val NAVIGATE_ROUTE_15 = RouteConfigurator(15)
        val POP_ROUTE_16 = RouteConfigurator(16)
        val NAVIGATE_ROUTE_17 = RouteConfigurator(17)
        val POP_ROUTE_18 = RouteConfigurator(18)
        val NAVIGATE_ROUTE_19 = RouteConfigurator(19)
        val POP_ROUTE_20 = RouteConfigurator(20)
        val NAVIGATE_ROUTE_21 = RouteConfigurator(21)
    }
}
