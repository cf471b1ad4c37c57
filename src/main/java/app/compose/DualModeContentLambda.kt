/*
 * Captures the arguments of one of two DualModeContent renderers so Compose can re-run it. Both
 * argument sets are kept in shared untyped fields tagged by mode. Each public constructor fixes
 * the mode and its field types, and invoke casts the fields back before calling renderTimed or
 * renderRanged.
 */
package app.compose

import app.model.SourceItem
import app.model.SourceModel
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * Internal composable `Function2<Composer, Int>` thunk holding captured widget state.
 */
internal class DualModeContentLambda private constructor(
        private val mode: Int,
        private val source: Any?,
        private val onChange: Function1<Any?, Unit>,
        private val time: Long,
        private val minTime: Long?,
        private val extra: Any?,
        private val options: Any?,
        private val colors: DualModeColors,
        private val typography: DualModeTypography,
        private val shapes: DualModeShapes,
        private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Mode 1 is for renderRanged: source is a SourceItem, extra is a nullable Long, and options
     * stays null because that renderer takes no range.
     */
    constructor(
            source: SourceItem,
            onChange: Function1<Any?, Unit>,
            time: Long,
            minTime: Long?,
            extra: Long?,
            colors: DualModeColors,
            typography: DualModeTypography,
            shapes: DualModeShapes,
            changedFlags: Int,
    ) : this(1, source, onChange, time, minTime, extra, null, colors, typography, shapes, changedFlags)

    /**
     * Mode 0 is for renderTimed: source is a callback here, extra is the SourceModel and options
     * is the IntRange; minTime comes first in this parameter list.
     */
    constructor(
            minTime: Long?,
            time: Long,
            onChange: Function1<Any?, Unit>,
            source: Function1<Any?, Unit>,
            extra: SourceModel,
            options: IntRange,
            colors: DualModeColors,
            typography: DualModeTypography,
            shapes: DualModeShapes,
            changedFlags: Int,
    ) : this(0, source, onChange, time, minTime, extra, options, colors, typography, shapes, changedFlags)

    override fun invoke(composer: Composer, changed: Int) {
        // Computed once for both branches: the captured changedFlags with bit 0 set, so the
        // replayed call is not skipped.
        val flags = updateChangedFlags(changedFlags or 1)
        // The primary constructor is private, so mode always matches the field types set by the
        // constructor that chose it, and these casts hold.
        when (mode) {
            0 -> DualModeContent.renderTimed(
                    minTime,
                    time,
                    onChange,
                    source as Function1<Any?, Unit>,
                    extra as SourceModel,
                    options as IntRange,
                    colors,
                    typography,
                    shapes,
                    composer,
                    flags)

            else -> DualModeContent.renderRanged(
                    source as SourceItem,
                    onChange,
                    time,
                    minTime,
                    extra as Long?,
                    colors,
                    typography,
                    shapes,
                    composer,
                    flags)
        }
    }
}
