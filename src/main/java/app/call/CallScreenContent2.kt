/*
 * Builds the Compose tree for the group call screen: inside the themed surface it observes the
 * call manager's shared state flow and recomposes on each change. It passes the current state,
 * cast to an invite, to the state content together with a callback that closes the activity.
 */
package app.call

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.core.themedContent as AppTheme
import app.stats.CallStateContent
import com.bratenor.messenger.calls.GroupCallActivity

/**
 * Call screen root: app theme, full-size background surface and the
 * content for the current call state.
 */
class CallScreenContent2(private val activity: GroupCallActivity) {
    @Composable
    fun invoke() {
        AppTheme {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background,
            ) {
                // collectAsState keeps this subscription only while the surface stays in the
                // composition.
                val state by CallManager.stateReadOnly.collectAsState()

                CallStateContent(
                    state as CallInvite,
                    { activity.finish() },
                )
            }
        }
    }
}
