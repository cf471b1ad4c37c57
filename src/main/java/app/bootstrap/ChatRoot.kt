package app.bootstrap

import android.content.Context
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.bots.ScreenContentLambda2
import app.chat5.UpdatePollingCoroutine
import app.deadman.BiometricLockInitializer
import app.nav.ChatInvite
import app.nav.ContactInvite
import app.nav.InviteDispatcher
import app.nav.NavigateToChatLambda
import app.nav.WalletOpenRequest
import app.permissions.PermissionPrompts
import app.ui4.ScreenContentLambda
import app.wallet.Identity
import common.LaunchScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import panes.PaneMode

/**
 * The app's shell: the PIN lock while [locked], else the navigation graph starting at the resolved
 * [launchScreen], which also opens the deep links and notification taps that MainActivity dispatches,
 * checks for an app update and, for a signed-in start, asks for the permissions it needs.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ChatRoot(launchScreen: MutableState<LaunchScreen>, paneMode: PaneMode, locked: MutableState<Boolean>) {
    val context = LocalContext.current
    if (locked.value) {
        AppLockScreen(context, locked)
        return
    }
    val start = launchScreen.value.route ?: return
    val navController = rememberNavController()
    val peerAddress = remember { mutableStateOf<Any?>(null) }
    val peerName = remember { mutableStateOf<Any?>(null) }
    val selectedPeer = remember { lazyOf(peerAddress to peerName) }
    val graph = ScreenContentLambda(context, navController, paneMode, selectedPeer, peerAddress, peerName, 3)
    NavHost(navController, startDestination = start, builder = graph as NavGraphBuilder.() -> Unit)
    app.core.PendingPromptScreen()
    app.chat.ui.HelperInviteScreen()
    LaunchedEffect(Unit, block = UpdatePollingCoroutine(context) as suspend CoroutineScope.() -> Unit)
    if (launchScreen.value == LaunchScreen.CHATS) PermissionPrompts()
    LaunchedEffect(navController) {
        InviteDispatcher.events.collect { invite ->
            // Deep links before sign-in wait: the onboarding's finish opens a stored contact invite.
            if (!Identity.isLoggedIn(context)) return@collect
            when (invite) {
                is ChatInvite -> NavigateToChatLambda(navController, 1).invoke(invite.address)
                is ContactInvite -> navController.navigate("contacts?add=" + invite.address)
                is WalletOpenRequest -> navController.navigate("wallet")
            }
        }
    }
}

/** The PIN entry shown while the app is locked; biometrics unlock too where the user turned them on. */
@Suppress("UNCHECKED_CAST")
@Composable
private fun AppLockScreen(context: Context, locked: MutableState<Boolean>) {
    val pin = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val biometricAvailable = remember { mutableStateOf(false) }
    val onUnlocked: () -> Unit = { locked.value = false }
    LaunchedEffect(Unit, block = BiometricLockInitializer(context, onUnlocked, biometricAvailable, null)
        as suspend CoroutineScope.() -> Unit)
    Scaffold { padding ->
        ScreenContentLambda2(pin, error, context, onUnlocked, biometricAvailable).renderContent(padding)
    }
}

/** Chooses the first screen: the chats for a signed-in user, the onboarding otherwise. */
fun resolveLaunchScreen(launchScreen: MutableState<LaunchScreen>, context: Context) {
    launchScreen.value = if (Identity.isLoggedIn(context)) LaunchScreen.CHATS else LaunchScreen.ONBOARDING
}

/** Reads whether the app lock is on. */
@Suppress("UNCHECKED_CAST")
suspend fun loadLockState(ctx: Context, locked: MutableState<Boolean>) = coroutineScope {
    (LockStateLoader(ctx, locked, null) as suspend CoroutineScope.() -> Unit).invoke(this)
}

/** Locks again on each start of [owner] while the PIN is set; stops when disposed. */
fun observeLifecycle(owner: LifecycleOwner, ctx: Context, locked: MutableState<Boolean>): DisposableEffectResult {
    val observer = ResumeStateObserver(ctx, locked, 0)
    owner.lifecycle.addObserver(observer)
    return ObserverDisposable(owner, observer, 0)
}
