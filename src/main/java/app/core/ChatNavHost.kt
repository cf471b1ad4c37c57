package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.wallet.Identity
import panes.PaneMode as PaneLayout

// The chat nav host (moved out of ChatScreens.kt, which compiles without it).

@Composable
fun ChatNavHost(navController: NavHostController, paneLayout: PaneLayout = PaneLayout.SINGLE_PANE) {
    val context = LocalContext.current
    // Remembered once, so a later login or logout does not swap the start destination of the live
    // graph.
    val startDest = remember { if (Identity.isLoggedIn(context) || Identity.isAwaitingAuth(context)) "chats" else "onboarding" }
    // rememberSaveable keeps the pending pairing across configuration changes.
    val savedPendingPairJson = rememberSaveable { mutableStateOf<String?>(null) }
    val savedPendingSenderId = rememberSaveable { mutableStateOf<String?>(null) }
    val pendingPairJson = savedPendingPairJson.value
    // The pair exists only while pairing JSON is saved; a missing sender id becomes "".
    val pendingSenderId = if (pendingPairJson != null) Pair(pendingPairJson, savedPendingSenderId.value ?: "") else null

    LaunchedEffect(Unit) {
        handleIncomingPairing(context, paneLayout, navController, savedPendingPairJson, savedPendingSenderId)
    }

    LaunchedEffect(Unit) {
        runStartupTasks(context, navController)
    }

    NavHost(navController = navController, startDestination = startDest) {
        chatDestinations(context, navController, paneLayout, pendingSenderId, savedPendingPairJson, savedPendingSenderId)
    }
}
