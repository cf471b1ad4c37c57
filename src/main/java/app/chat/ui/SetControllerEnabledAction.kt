/*
 * Answers the captured Ask through PaidMessages: mode 0 answers true, any other mode false.
 */
package app.chat.ui

import app.chat.Ask
import app.chat.PaidMessages

class SetControllerEnabledAction(
    private val controller: Ask,
    private val mode: Int,
) : Function0<Unit> {
    override fun invoke() {
        PaidMessages.answerAsk(controller, this.mode == 0)
    }
}
