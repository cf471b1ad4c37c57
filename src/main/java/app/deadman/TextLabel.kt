/*
 * Wraps one emojiKeyIcon call with fixed text, active flag and style as a two-argument composable
 * function.
 */
package app.deadman

import app.dao.emojiKeyIcon

class TextLabel(
    private val text: String,
    private val active: Boolean,
    private val style: Int,
    private val changedFlags: Int,
    private val variant: Int,
) : Function2<f2.o_2, Int, Unit> {
    fun render(composer: f2.o_2, changed: Int) {
        when (variant) {
            // changedFlags or 1 sets the lowest bit, turning 6 into 7, before the value goes to
            // f2.t_2.p.
            0 -> emojiKeyIcon(text, active, style, composer, f2.t_2.p(changedFlags or 1))
            else -> emojiKeyIcon(text, active, style, composer, f2.t_2.p(changedFlags or 1))
        }
    }

    override fun invoke(composer: f2.o_2, changed: Int) {
        render(composer, changed)
    }
}
