/*
 * Renders a badge count as text inside a row scope. When the changed flags report unchanged inputs
 * and the composer allows it, invoke skips; otherwise it draws the count's decimal string in the
 * theme's content color through qb_2.b.
 */
package app.chat5

import app.compose.qb_2
import app.theme.ThemeColors
import androidx.compose.runtime.Composer as o_2
import androidx.compose.runtime.Composer as s_2
import androidx.compose.foundation.layout.RowScope as c1_2
import f2.G
import f2.V

class BadgeComposable(
    private val badgeCount: Int,
) : (c1_2, o_2, Int) -> Unit {
    override fun invoke(scope: c1_2, composer: o_2, changed: Int) {
        // Skip when the inputs are unchanged and the composer allows skipping.
        if ((changed and 0x51) == 16 && (composer as s_2).G()) {
            composer.V()
        } else {
            // Only the text and its color vary between calls. For example, a badgeCount of 7 shows
            // "7", and a negative count shows its minus sign.
            qb_2.b(
                badgeCount.toString(), null, ThemeColors.contentColor(composer), 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066,
            )
        }
    }
}
