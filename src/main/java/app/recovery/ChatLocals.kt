package app.recovery

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf

/** What the chat screen hands down to its content: busy (loading or failed), peers online, and the profile link. */
val LocalChatBusy = compositionLocalOf { false }
val LocalOnlinePeers = compositionLocalOf<Set<String>> { emptySet() }
val LocalProfileAction = compositionLocalOf<(String, String) -> Unit> { { _, _ -> } }

/** The chat's attachment sheet. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberChatSheetState(): SheetState = rememberModalBottomSheetState()
