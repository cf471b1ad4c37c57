@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.core.PairingScreens

/** Reruns a pairing host's result card for its recompose scope: [kind] 4 the close card, 5 the back card. */
class ButtonRestart(private val label: String?, private val changed: Int, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        val flags = updateChangedFlags(changed or 1)
        if (kind == 4) PairingScreens.showCloseButton(flags, composer, label) else PairingScreens.showBackButton(flags, composer, label)
    }
}
