/*
 * Holds the arguments of one settings row so that the row can be drawn again later with a given
 * composer. Invoking it calls SettingsRow with those same values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.core.SettingsUi

/** Re-runs [SettingsUi.SettingsRow] with its captured arguments. */
class ContentLambda2(
    private val text: String,
    private val index: Int,
    private val alpha: Float,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val flags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The changed argument is not used. The captured flags, with bit 0x1 set, go through
        // updateChangedFlags instead.
        SettingsUi.SettingsRow(
            text = text,
            index = index,
            alpha = alpha,
            enabled = enabled,
            onClick = onClick,
            composer = composer,
            flags = updateChangedFlags(flags or 0x1),
        )
    }
}
