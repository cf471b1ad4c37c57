/*
 * A restart lambda that reruns the pairing host's QR screen with its saved changed flags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package animation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.core.PairingScreens
import pairing.ComposeListOwner

/** Reruns the pairing host's QR (PairingScreens.showHostPairingQr, kind 19) for its recompose scope. */
class HostQrRestart(private val pairing: ComposeListOwner, private val changed: Int, private val kind: Int) : (Composer, Int) -> Unit {
    /**
     * ORing 1 into the saved flags forces the restarted call to run instead of skipping; the Int
     * argument is ignored.
     */
    override fun invoke(composer: Composer, ignored: Int) = PairingScreens.showHostPairingQr(pairing, composer, updateChangedFlags(changed or 1))
}
