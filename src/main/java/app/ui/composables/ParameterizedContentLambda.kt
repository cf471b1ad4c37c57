/*
 * Holds one composable's arguments so that the runtime can call that composable again. invoke
 * forwards to render, which picks the target by tag, casts argument to the type that target takes,
 * and passes flags, with the lowest bit set, through updateChangedFlags.
 */
package app.ui.composables

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.core.CloseHelper
import app.deadman.DurationStep
import app.ui.controls.ButtonContent
import kotlin.jvm.internal.Lambda

/**
 * `(Composer, Int) -> Unit` restart body for several composables: calls the composable
 * selected by [tag] again with the captured arguments and updated changed flags.
 */
class ParameterizedContentLambda : Lambda<Unit>, (Composer, Int) -> Unit {
    /**
     * 0, 1 and 2 select ParameterizedContent, ButtonContent and DurationStep. Any other value
     * selects CloseHelper.renderLabel, which needs argument to be a String.
     */
    private val tag: Int
    private val value: Long
    private val argument: Any?
    private val flags: Int

    constructor(value: Long, content: Function<*>, flags: Int, tag: Int) : super(2) {
        this.tag = tag
        this.value = value
        this.argument = content
        this.flags = flags
    }

    constructor(argument: Any?, value: Long, flags: Int, tag: Int) : super(2) {
        this.tag = tag
        this.argument = argument
        this.value = value
        this.flags = flags
    }

    fun `render`(composer: Composer, changed: Int) {
        when (this.tag) {
            // Each cast depends on tag; if tag and argument don't match, the cast throws
            // ClassCastException before anything is drawn.
            0 -> ParameterizedContent(this.value, argument as (Composer, Int) -> Unit, composer, updateChangedFlags(this.flags or 1))
            1 -> ButtonContent(argument as Function0<*>, this.value, composer, updateChangedFlags(this.flags or 1))
            2 -> DurationStep(this.value, argument as Function1<*, *>, composer, updateChangedFlags(this.flags or 1))
            else -> CloseHelper.renderLabel(argument as String, this.value, composer, updateChangedFlags(this.flags or 1))
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        `render`(composer, changed)
        return Unit
    }
}
