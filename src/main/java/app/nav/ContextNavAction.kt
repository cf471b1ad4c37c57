package app.nav

import android.content.Context
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import app.wallet.Identity
import com.bratenor.messenger.network.ApiClient

/**
 * The chat list's logout in single-pane mode (kind 2, the one the chats route builds), as the
 * two-pane list's app.deadman2.CaseLambda case 10 does: drops the session, then opens the
 * onboarding with the back stack cleared.
 */
@Suppress("UNCHECKED_CAST")
class ContextNavAction(private val context: Context, private val navigator: NavHostController, private val kind: Int) : () -> Unit {
    override fun invoke() {
        Identity.logout(context)
        ApiClient.reset()
        navigator.navigate("onboarding", RouteConfigurator.NAVIGATE_ONBOARDING as NavOptionsBuilder.() -> Unit)
    }
}
