package app.nav

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.compose.anim.SettingsRouteAction
import app.compose.invokeComposable
import app.onboarding.OnboardingFlow
import app.util3.SettingsScreen
import kotlin.jvm.internal.Lambda

/**
 * Main navigation content renderer.
 *
 * @param routeIndex selects which screen is rendered
 * @param navigator navigation controller used by the settings callbacks
 * @param context context used by the reset callbacks
 */
class MainRouteContent : Lambda<Unit>, Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    private val routeIndex: Int
    private val context: Context
    private val navigator: NavHostController

    private constructor(routeIndex: Int, context: Context, navigator: NavHostController) : super(4) {
        this.routeIndex = routeIndex
        this.context = context
        this.navigator = navigator
    }

    /**
     * The two public constructors differ only in parameter order. (context, navigator) selects
     * index 1, the onboarding, so swapping the arguments changes the screen.
     */
    constructor(context: Context, navigator: NavHostController) : this(1, context, navigator)

    /**
     * (navigator, context) selects index 0, the settings screen.
     */
    constructor(navigator: NavHostController, context: Context) : this(0, context, navigator)

    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        renderScreen(scope, entry, composer)
    }

    private fun renderScreen(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer) {
        val navigator = navigator
        val context = context
        // Only 0 and 1 can be constructed, and every value other than 0 renders the onboarding.
        if (routeIndex == 0) {
            // The callbacks are positional, with indexes 11 to 19 before 7 to 10. Reordering them
            // rebinds the settings actions to other routes.
            invokeComposable(composer) { SettingsScreen(SettingsRouteAction(navigator, 11), SettingsRouteAction(navigator, 12), SettingsRouteAction(navigator, 13), SettingsRouteAction(navigator, 14), SettingsRouteAction(navigator, 15), SettingsRouteAction(navigator, 16), SettingsRouteAction(navigator, 17), SettingsRouteAction(navigator, 18), SettingsRouteAction(navigator, 19), SettingsRouteAction(navigator, 7), SettingsRouteAction(navigator, 8), SettingsRouteAction(navigator, 9), SettingsRouteAction(navigator, 10), OnboardingResetAction(context, navigator, 1)) }
        } else {
            // The reset action uses variant 0 here and variant 1 inside the settings screen.
            invokeComposable(composer) { OnboardingFlow(OnboardingResetAction(context, navigator, 0)) }
        }
    }
}
