/*
 * Compose content lambda that calls VoiceMessageKt.speedLabel with the stored radius and content.
 * It passes the stored changed mask with bit 0 set, e.g. 2 becomes updateChangedFlags(3).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class FloatPanelLambda(
    val radius: Float,
    val content: Function0<Unit>,
    val changed: Int,
) :
    Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        val flags = updateChangedFlags(changed or 1)
        VoiceMessageKt.speedLabel(radius, content, p1, flags)
    }
}
