/*
 * Acts as a restartable composable body: invoking it with a composer calls renderContent, which
 * uses kind to pick one dialog entry point and passes it the captured text, content callback and
 * click handler.
 */
package app.chat4

import app.core.ChatDialogs
import app.core.ChatScreensKt
import app.effects.ChangedFlags
import app.effects.Composer
import app.invite.InviteDialogs

/**
 * Recomposes one of four dialogs, chosen by [kind], with the captured arguments.
 */
class ContentDispatchLambda(
    val text: String,
    val content: () -> Unit,
    val onClick: Function1<*, *>,
    val flags: Int,
    val kind: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        renderContent(composer, changed)
    }

    /**
     * Every branch passes the same three captured values and the composer, and runs flags through
     * ChangedFlags.updateChangedFlags with the lowest bit set. Kind 0 opens the burn TTL picker, 1
     * the candidate sheet and 2 the invite dialog. Any other value, such as 3 or -1, opens the
     * emoji tag picker.
     */
    fun renderContent(composer: Composer, changed: Int) {
        when (kind) {
            0 -> ChatDialogs.showBurnTtlPicker(
                text,
                content,
                onClick,
                composer,
                ChangedFlags.updateChangedFlags(flags or 1)
            )
            1 -> ChatDialogs.showCandidateSheet(
                text,
                content,
                onClick,
                composer,
                ChangedFlags.updateChangedFlags(flags or 1)
            )
            2 -> InviteDialogs.showInviteDialog(
                text,
                content,
                onClick,
                composer,
                ChangedFlags.updateChangedFlags(flags or 1)
            )
            else -> ChatScreensKt.EmojiTagPicker(
                text,
                content,
                onClick,
                composer,
                ChangedFlags.updateChangedFlags(flags or 1)
            )
        }
    }
}
