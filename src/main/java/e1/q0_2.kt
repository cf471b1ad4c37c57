@file:Suppress("ClassName")

package e1

import android.content.Context
import androidx.compose.runtime.MutableState
import app.ai.AiSummaryClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The AI settings' connection test ([kind] 23): asks the chosen cloud provider a short question and
 * puts whether an answer came into [result]; [busy] is set while it runs.
 */
class q0_2(
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val result: MutableState<Boolean?>,
    private val context: Context,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        busy.value = true
        result.value = null
        scope.launch {
            result.value = withContext(Dispatchers.IO) {
                runCatching { !AiSummaryClient.ask(context, "Reply with OK.", "ping").isNullOrBlank() }.getOrDefault(false)
            }
            busy.value = false
        }
    }
}
