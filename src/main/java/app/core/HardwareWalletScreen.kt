/*
 * Shows the hardware wallet screen by copying PreferencesViewModel's flows into local Compose
 * state and handing those states to a remembered content lambda under a back-arrow top bar. One
 * LaunchedEffect starts three child collectors for device state, busy flag and error text, then
 * itself collects the wallet mode to build the signer summary line.
 */
package app.core

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bots.ScreenContentLambda2
import app.chat2.DeviceState
import app.chat2.WalletMode
import app.chat3.PreferencesViewModel
import app.chat3.PreferencesViewModelFactory
import app.compose.invokeComposable
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.launch

/**
 * Route "hw-wallet" (the graph calls it closeScreen(onBack, composer, changed)): the hardware
 * wallet's device status with pairing and unpairing (ScreenContentLambda2 kind 2) over
 * PreferencesViewModel's flows.
 */
fun closeScreen(onBack: () -> Unit, composer: Composer, changed: Int) =
    invokeComposable(composer) { HardwareWalletScreen(onBack) }

@Composable
fun HardwareWalletScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val viewModel: PreferencesViewModel = viewModel(factory = PreferencesViewModelFactory(context))
    // Seeded from the flow's current value so the first frame already has a device state; the cast
    // throws if the flow holds anything other than a DeviceState.
    val deviceState = remember { mutableStateOf(viewModel.defaultOptions.value as DeviceState) }
    val deviceSummary = remember { mutableStateOf<String?>(null) }
    val isPairing = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // The three launched collectors run as children, so the defaultSettings collection below does
    // not block them; all four stop when the effect leaves composition or the view model instance
    // changes.
    LaunchedEffect(viewModel) {
        launch { viewModel.defaultOptions.collect { deviceState.value = it as DeviceState } }
        launch { viewModel.busyState.collect { isPairing.value = it as Boolean } }
        launch { viewModel.draftState.collect { errorMessage.value = it as String? } }
        // The card names the signer in use: the hardware wallet or the recovery phrase.
        viewModel.defaultSettings.collect { mode ->
            val signer = if (mode == WalletMode.LEDGER) R.string.hwallet_ledger else R.string.hwallet_mnemonic
            deviceSummary.value = context.getString(R.string.hwallet_active_signer) + ": " + context.getString(signer)
        }
    }
    val content = remember(viewModel) { ScreenContentLambda2(viewModel, deviceSummary, deviceState, isPairing, errorMessage) }
    Scaffold(topBar = { BackTopBar(stringResource(R.string.hwallet_title), onBack) }) { padding -> content.invoke(padding) }
}
