package app.chat3

import app.chat2.HardwareWalletRepository
import app.chat3.PreferencesViewModel as WalletViewModel
import kotlinx.coroutines.CoroutineScope

class DeriveWalletCoroutine(
    private val viewModel: WalletViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.busyState.value = true
        viewModel.draftState.value = null
        try {
            HardwareWalletRepository.pairLedger("m/44'/60'/0'/0/0", true)
        } catch (e: Throwable) {
            // Uses toString when the exception carries no message.
            viewModel.draftState.value = e.message ?: e.toString()
        }
        // Reached on success or caught failure alike, so busy is reset.
        viewModel.busyState.value = false
    }
}
