package app.deadman

import app.compose.n8_2
import app.compose.qb_2
import app.compose.AppColors
import com.bratenor.messenger.foss.R
import app.calls.j9_2
import f2.*

/**
 * Button content for the "Check in" 7-day button. When [isProcessing]
 * is true, shows a small progress indicator; otherwise shows the
 * check-in label, both in the [AppColors.onPrimary] color.
 */
class DeadmanCheckinButton(
    private val isProcessing: Boolean
) : Function3<k1.c1_2, f2.o_2, Int, Unit> {

    override fun invoke(scope: k1.c1_2, composer: f2.o_2, changed: Int) {
        // When the bits selected by 0x51 equal 16 and G() holds, V() runs and neither the label
        // nor the indicator is emitted.
        if ((changed and 0x51) == 16 && (composer as f2.s_2).G()) {
            composer.V()
        } else if (isProcessing) {
            val composerImpl = composer as f2.s_2
            // Each branch opens its own c0 key and closes it with s(false), so the two contents
            // never share a group.
            composerImpl.c0(1923537511)
            n8_2.b(2f, 0, 390, 24, AppColors.onPrimary(composerImpl), 0L, composerImpl,
                androidx.compose.foundation.layout.d_2.o(r2.o_2.b, 18f))
            composerImpl.s(false)
        } else {
            val composerImpl = composer as f2.s_2
            composerImpl.c0(1923537646)
            qb_2.b(j9_2.x(R.string.deadman_checkin_7d, composerImpl), null, AppColors.onPrimary(composerImpl), 0L,
                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 0, 0, 131066)
            composerImpl.s(false)
        }
    }
}
