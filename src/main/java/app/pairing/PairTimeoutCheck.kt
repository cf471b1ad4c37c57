/*
 * Starts the pairing flow as a coroutine block, but only when the enabled flag is set; otherwise
 * it returns at once. The flow runs on the IO dispatcher with 60,000 passed alongside the text
 * state's value, which is read once before the switch, and the caller suspends until the flow
 * returns.
 */
package app.pairing

import kotlin.coroutines.Continuation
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

    /** The form hand-compiled callers use: a suspend lambda's constructor ends with its continuation. */
    constructor(viewModel: PairingManager, enabledFlag: MutableState<Boolean>, textState: MutableState<*>, completion: Continuation<*>?) :
        this(viewModel, enabledFlag, textState as MutableState<String?>)

    override suspend fun invoke(scope: CoroutineScope) {
        if (enabledFlag.value) {
            val channel = textState.value
            withContext(Dispatchers.IO) { pairDeviceFlow(viewModel, 60_000L, channel) }
        }
    }
}
