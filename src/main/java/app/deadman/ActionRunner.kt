package app.deadman

import app.chat2.HardwareWalletRepository
import app.chat2.WalletMode
import app.chat3.DeriveWalletCoroutine
import app.chat3.WalletViewModel

class ActionRunner(
    private val viewModel: WalletViewModel,
    private val mode: Int,
) : Function0<Unit> {
    override fun invoke() {
        run()
    }

    fun run() {
        // Mode 0 starts DeriveWalletCoroutine. Any other value, not only 1, sets modeState to
        // MNEMONIC.
        when (mode) {
            0 -> {
                u9.ta_2.F(androidx.lifecycle.e1_2.f(viewModel), null, 0, DeriveWalletCoroutine(viewModel, null), 3)
            }
            else -> HardwareWalletRepository.modeState.j(WalletMode.MNEMONIC)
        }
    }
}
