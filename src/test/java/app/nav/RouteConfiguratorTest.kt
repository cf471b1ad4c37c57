/*
 * Runs each RouteConfigurator lambda on a fresh builder and reads back what it set. This yields
 * real NavOptions and NavArguments without a nav graph or an activity, so these are plain JUnit
 * tests.
 */
package app.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The navigation options and arguments the nav graph and its actions build through RouteConfigurator. */
class RouteConfiguratorTest {
    /**
     * invoke applies the configurator to a new NavOptionsBuilder. build() then freezes the popUpTo
     * and singleTop settings so they can be read.
     */
    private fun options(configurator: RouteConfigurator) = NavOptionsBuilder().apply { configurator.invoke(this) }.build()

    @Test
    fun leavingOnboardingDropsItFromTheBackStack() {
        val chats = options(RouteConfigurator.NAVIGATE_CHATS)
        assertEquals("onboarding", chats.popUpToRoute)
        assertTrue(chats.isPopUpToInclusive())

        // Back to onboarding (log out, reset) clears the whole stack from the graph's start.
        for (back in listOf(RouteConfigurator.NAVIGATE_ONBOARDING, RouteConfigurator.NAVIGATE_ONBOARDING_RESET)) {
            val onboarding = options(back)
            // These options pop up to id 0 rather than to a named route. Because inclusive is set,
            // that destination goes too.
            assertEquals(0, onboarding.popUpToId)
            assertTrue(onboarding.isPopUpToInclusive())
        }
        assertTrue(options(RouteConfigurator.CHAT_ROUTE).shouldLaunchSingleTop())
        // NAVIGATE_ROUTE_7 leaves singleTop off, so navigating to it again may stack another copy.
        assertFalse(options(RouteConfigurator.NAVIGATE_ROUTE_7).shouldLaunchSingleTop())
    }

    @Test
    fun contactsRouteArgumentsAreOptionalStrings() {
        for (configurator in listOf(RouteConfigurator.NAV_ARGUMENT_8, RouteConfigurator.NAV_ARGUMENT_9)) {
            // Each argument configurator runs on its own builder. A null default still counts as
            // present, which lets a route be opened without the argument.
            val argument = NavArgumentBuilder().apply { configurator.invoke(this) }.build()
            assertEquals(NavType.StringType, argument.type)
            assertTrue(argument.isNullable)
            assertTrue(argument.isDefaultValuePresent)
            assertNull(argument.defaultValue)
        }
    }
}
