/*
 * Chooses a navigation step by kind: kind 0 goes to the chats list and then hands on any stored
 * invite address, while every other kind logs out, resets the API client and returns to
 * onboarding.
 */
package app.nav

import android.content.Context
import app.wallet.Identity
import com.bratenor.messenger.network.ApiClient
import androidx.navigation.NavHostController as b0_2
import androidx.navigation.NavOptionsBuilder

@Suppress("UNCHECKED_CAST")
class OnboardingResetAction(
    private val context: Context,
    private val navigator: b0_2,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        // Kind 1 and all other values differ only in nav options: NAVIGATE_ONBOARDING (kind 11)
        // pops to id 0 via kind 10, NAVIGATE_ONBOARDING_RESET (kind 13) via kind 12, and both just
        // set inclusive.
        when (kind) {
            0 -> {
                // Take the pending invite address, if one was stored
                val prefs = context.applicationContext
                    .getSharedPreferences("rfm_pending_invite", 0)
                val addr = prefs.getString("addr", null)
                if (addr != null) {
                    // Removing the key consumes the invite, so a later kind-0 run finds null and
                    // only opens chats; the local addr keeps the value for use below.
                    prefs.edit().remove("addr").apply()
                }
                navigator.navigate("chats", RouteConfigurator.NAVIGATE_CHATS as NavOptionsBuilder.() -> Unit)
                if (addr != null) {
                    NavigateToChatLambda(navigator, 1).invoke(addr)
                }
            }
            1 -> {
                Identity.logout(context)
                ApiClient.reset()
                navigator.navigate("onboarding", RouteConfigurator.NAVIGATE_ONBOARDING as NavOptionsBuilder.() -> Unit)
            }
            else -> {
                Identity.logout(context)
                ApiClient.reset()
                navigator.navigate("onboarding", RouteConfigurator.NAVIGATE_ONBOARDING_RESET as NavOptionsBuilder.() -> Unit)
            }
        }
    }
}
