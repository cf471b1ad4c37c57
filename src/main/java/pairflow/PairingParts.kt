@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pairflow

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.compose.invokeComposable
import app.core.PairingScreens
import app.pairing.PairScreenContent

object PairingParts {
    /** The pairing host's confirmation dialog title ("Link this device?"). */
    @JvmField val title: (Composer, Int) -> Any? = { composer, _ -> invokeComposable(composer) { PairScreenContent.confirmTitle.draw() } }
}

/** Reruns the pairing host's send progress (PairingScreens.showSendProgress, kind 0) for its recompose scope. */
class ProgressRestart(private val sent: Int, private val total: Int, private val changed: Int, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) = PairingScreens.showSendProgress(sent, total, updateChangedFlags(changed or 1), composer)
}
