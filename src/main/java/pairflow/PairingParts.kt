@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pairflow

import androidx.compose.runtime.Composer
import app.compose.invokeComposable
import app.pairing.ComposableForwarder
import app.pairing.PairScreenContent

object PairingParts {
    /** The pairing host's confirmation dialog title ("Link this device?"). */
    @JvmField val title: (Composer, Int) -> Any? = { composer, _ -> invokeComposable(composer) { PairScreenContent.confirmTitle.draw() } }
}

/** Reruns the pairing host's send progress for its recompose scope: the first commit's app.pairing.ComposableForwarder (kind 0 is PairingScreens.showSendProgress). */
fun ProgressRestart(sent: Int, total: Int, changed: Int, kind: Int): (Composer, Int) -> Unit =
    { composer, changedArg -> ComposableForwarder(sent, total, changed, kind).invoke(composer, changedArg) }
