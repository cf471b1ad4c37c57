/*
 * Acts as a restartable body for ChoicePrompts.threeChoicePrompt. It passes the eight captured
 * values through unchanged, followed by the composer and flags with the lowest bit set.
 */
package app.chat4

import app.effects.ChangedFlags
import app.effects.Composer
import app.prompts.ChoicePrompts

/**
 * Recomposes the three-choice prompt with the captured arguments.
 */
class StickerPanelLambda(
    val label: String,
    val subtitle: String,
    val hint: String,
    val onClick: () -> Unit,
    val trailing: String,
    val onLongClick: () -> Unit,
    val icon: String,
    val onHold: () -> Unit,
    val flags: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        ChoicePrompts.threeChoicePrompt(
            label,
            subtitle,
            hint,
            onClick,
            trailing,
            onLongClick,
            icon,
            onHold,
            composer,
            ChangedFlags.updateChangedFlags(flags or 1)
        )
    }
}
