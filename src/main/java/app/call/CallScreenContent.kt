/*
 * Builds the call activity's Compose content: the app theme wraps a full-screen surface in the
 * theme background, which hosts the call screen driven by CallManager2.callStateFlow.
 */
package app.call

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import app.core.themedContent as AppTheme
import androidx.compose.runtime.currentComposer
import com.bratenor.messenger.calls.CallActivity

/**
 * Top-level content of [CallActivity]: a themed full-screen surface hosting the call screen.
 */
class CallScreenContent(
    private val activity: CallActivity
) {

    @Composable
    fun render() {
        AppTheme {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background
            ) {
                // collectAsState recomposes the screen on each new call state; the close callback
                // finishes the whole activity, ending the call UI.
                CallScreenKt.callScreen(CallManager2.callStateFlow.collectAsState().value, { activity.finish() }, currentComposer, 0)
            }
        }
    }
}
