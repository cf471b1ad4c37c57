/*
 * Runs one of two actions chosen by mode: 0 launches DeriveWalletCoroutine for the view model in
 * its viewModelScope, and any other value sets HardwareWalletRepository.modeState to
 * WalletMode.MNEMONIC.
 */
package app.deadman

import app.chat2.HardwareWalletRepository
import app.chat2.WalletMode
import app.chat3.DeriveWalletCoroutine
import app.chat3.PreferencesViewModel as WalletViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ActionRunner(
    private val viewModel: WalletViewModel,
    private val mode: Int,
) : Function0<Unit> {
    override fun invoke() {
        run()
    }

    fun run() {
        when (mode) {
            0 -> {
                viewModel.viewModelScope.launch(block = DeriveWalletCoroutine(viewModel))
            }
            else -> HardwareWalletRepository.modeState.value = WalletMode.MNEMONIC
        }
    }
}
