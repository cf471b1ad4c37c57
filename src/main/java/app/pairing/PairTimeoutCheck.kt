package app.pairing

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pairing.PairingManager
import pairing.pairDeviceFlow

class PairTimeoutCheck(
    private val viewModel: PairingManager,
    private val enabledFlag: MutableState<Boolean>,
    private val textState: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // textState is read once, before switching to IO, so later edits don't affect this run.
        if (enabledFlag.value) {
            val channel = textState.value
            withContext(Dispatchers.IO) { pairDeviceFlow(viewModel, 60_000L, channel) }
        }
    }
}
