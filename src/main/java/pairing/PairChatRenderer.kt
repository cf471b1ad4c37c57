/*
 * Acts as a two-argument function whose behavior depends on mode. As a progress callback it writes
 * TransferProgress into the manager's state; otherwise it renders a button through bi.a_2.p with a
 * PairFlagSetter for flag 1 or 2. `invoke` casts its arguments to the types the mode expects, so
 * mismatched arguments throw ClassCastException.
 */
package pairing

import app.pairing.PairButtonContent
import app.pairing.PairFlagSetter
import f2.G
import f2.V
import kotlin.jvm.internal.Lambda

// Mode 0 reports transfer progress; modes 1 and 2 each render a button.
class PairChatRenderer(val manager: PairingManager, val mode: Int) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    /**
     * Any mode other than 1 renders the secondary content with flag 2.
     */
    fun render(composer: f2.o_2, changed: Int) {
        val manager = this.manager
        when (mode) {
            1 -> {
                // When the masked change flags equal 2 and G() reports true, V() is called and no
                // button is rendered.
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                bi.a_2.p(PairFlagSetter(manager, 1), null, false, null, null, null, null, null, null, PairButtonContent.primary, composer, 805306368,
                    510)
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                bi.a_2.p(PairFlagSetter(manager, 2), null, false, null, null, null, null, null, null, PairButtonContent.secondary, composer, 805306368,
                    510)
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (mode) {
            0 -> {
                // Counts arrive as any Number and are narrowed with toInt.
                val received = (p1 as Number).toInt()
                val total = (p2 as Number).toInt()
                manager.state.value = TransferProgress(received, total)
            }
            1 -> render(p1 as f2.o_2, (p2 as Number).toInt())
            else -> render(p1 as f2.o_2, (p2 as Number).toInt())
        }
        // Every mode returns Unit; results are delivered only through state or the composer.
        return Unit
    }
}
