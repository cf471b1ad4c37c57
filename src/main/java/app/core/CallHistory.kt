/*
 * Shows the stored calls as a screen. showCallHistoryScreen is the entry point for callers that
 * pass a Composer: it runs CallHistoryScreen through invokeComposable and does not use the changed
 * and defaults masks. The screen collects the calls from the database's call DAO as Compose state
 * and passes them to CallHistoryList inside a Scaffold whose back button calls onBack. Tapping a
 * row sends that call's peer address to onOpenChat.
 */
package app.core

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.actions.CallHistoryList
import app.callbacks.ComposeScreenContent
import app.compose.invokeComposable
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.CallEntity

/**
 * Route "call_history" (the graph's showCallHistoryScreen): the calls CallPersister stored, newest
 * first; a row opens the chat with that peer.
 */
fun showCallHistoryScreen(onBack: () -> Unit, onOpenChat: (String) -> Unit, composer: Composer, changed: Int, defaults: Int) =
    invokeComposable(composer) { CallHistoryScreen(onBack, onOpenChat) }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CallHistoryScreen(onBack: () -> Unit, onOpenChat: (String) -> Unit) {
    val context = LocalContext.current
    // remember keeps one flow across recompositions, so it is not requested again on every pass.
    // The list is empty until the flow's first emission.
    val calls = remember { AppDatabase.getInstance(context).callDao().observeCalls() }.collectAsState(emptyList())
    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposeScreenContent.CALL_HISTORY_SCREEN,
                navigationIcon = { IconButton(onClick = onBack, content = ComposeScreenContent.BACK_SCREEN) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = NoraColors.surface),
            )
        },
        containerColor = NoraColors.background,
    ) { padding ->
        CallHistoryList(padding, calls) { onOpenChat((it as CallEntity).peerAddress) }
    }
}
