/*
 * Holds two callbacks and a flags word so that one of four prompt or dialog composables can be
 * redrawn later. Kinds 0, 1 and 2 pick an ActionPrompt from different holders, and any other kind
 * picks ActionDialog.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.core.CoreDialogs
import app.core.CorePrompts
import app.prompts.Prompts

/** Re-runs one of several composables that take two callbacks, chosen by [kind]. */
class TwoActionRestartLambda(
    private val primaryAction: () -> Unit,
    private val secondaryAction: () -> Unit,
    private val flags: Int,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Every branch passes the callbacks in the same order and sets bit 0x1 on the captured
        // flags. The changed argument is ignored.
        when (kind) {
            0 -> Prompts.ActionPrompt(primaryAction, secondaryAction, composer, updateChangedFlags(flags or 0x1))
            1 -> ChatPrompts.ActionPrompt(primaryAction, secondaryAction, composer, updateChangedFlags(flags or 0x1))
            2 -> CorePrompts.ActionPrompt(primaryAction, secondaryAction, composer, updateChangedFlags(flags or 0x1))
            else -> CoreDialogs.ActionDialog(primaryAction, secondaryAction, composer, updateChangedFlags(flags or 0x1))
        }
    }
}
