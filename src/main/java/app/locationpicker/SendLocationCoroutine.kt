/*
 * Encodes one location as a text envelope and delivers it to the recipient through the app's chat
 * repository and websocket manager. Afterwards it clears the sending flag and either calls onSent
 * or records the error message.
 */
package app.locationpicker

import android.location.Location
import androidx.compose.runtime.MutableState
import com.bratenor.messenger.NoraApp
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

internal class SendLocationCoroutine(
    private val location: Location,
    private val app: NoraApp,
    private val recipient: String,
    private val onSent: () -> Unit,
    private val sendingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val lat = location.latitude
        val lng = location.longitude
        val acc = location.accuracy
        val timestamp = System.currentTimeMillis()
        // Locale.US keeps a dot as the decimal mark. For example, lat 52.5, lng 13.4 and accuracy
        // 12.34 give "rf-loc-v1:52.500000:13.400000:12.3:" followed by the millisecond timestamp.
        val envelope =
            "rf-loc-v1:" +
                String.format(Locale.US, "%.6f", lat) + ":" +
                String.format(Locale.US, "%.6f", lng) + ":" +
                String.format(Locale.US, "%.1f", acc) + ":" +
                timestamp.toString()
        // Exceptions from deliverEnvelope are caught here rather than propagating to the launching
        // scope.
        runCatching {
            app.chatRepository.deliverEnvelope(
                ws = app.wsManager,
                to = recipient,
                plaintext = envelope,
            )
        }.onSuccess {
            // The sending flag is cleared on both outcomes; this coroutine never sets it to true,
            // so it must be raised before launching.
            sendingState.value = false
            onSent()
        }.onFailure { error ->
            sendingState.value = false
            // A throwable with no message is recorded as "send failed".
            errorState.value = error.message ?: "send failed"
        }
    }
}
