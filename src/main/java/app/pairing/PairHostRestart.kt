@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.pairing

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.core.PairingScreens

/**
 * Reruns the pairing host's screen (PairingScreens.showBiometricPairing) for its recompose scope: screen
 * 4 of app.chat.ui.ScreenDispatchLambda, which stays left out with the sixteen other screens it dispatches.
 */
class PairHostRestart(private val changed: Int, private val screenIndex: Int, private val onBack: () -> Unit) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) = PairingScreens.showBiometricPairing(onBack, composer, updateChangedFlags(changed or 1))
}
