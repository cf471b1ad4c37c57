/*
 * Keeps the slot lambdas, flags and values of one TextField call and replays them, in the same
 * order, whenever Compose restarts the group.
 */
package app.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Restart lambda that re-invokes [TextField] with the captured arguments.
 */
internal class ScaffoldContentLambda(
        private val modifier: Modifier,
        private val leading: Function2<Composer, Int, Unit>,
        private val slotFunction: Function3<Any?, Composer, Int, Unit>,
        private val title: Function2<Composer, Int, Unit>,
        private val subtitle: Function2<Composer, Int, Unit>,
        private val actions: Function2<Composer, Int, Unit>,
        private val floatingAction: Function2<Composer, Int, Unit>,
        private val snackbar: Function2<Composer, Int, Unit>,
        private val enabled: Boolean,
        private val elevation: Float,
        private val onValueChange: Function1<Any?, Unit>,
        private val bottomBar: Function2<Composer, Int, Unit>,
        private val content: Function2<Composer, Int, Unit>,
        private val colors: PaddingValues,
        private val changedFlags: Int,
        private val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Arguments go out in constructor order, so the two lists must change together. The changed
     * word gets bit 0 set to force a rerun, and here defaultFlags also passes through
     * updateChangedFlags. The changed argument from the caller is ignored in favour of the stored
     * flags.
     */
    override fun invoke(composer: Composer, changed: Int) {
        TextField(modifier,
                leading,
                slotFunction,
                title,
                subtitle,
                actions,
                floatingAction,
                snackbar,
                enabled,
                elevation,
                onValueChange,
                bottomBar,
                content,
                colors,
                composer,
                updateChangedFlags(changedFlags or 1),
                updateChangedFlags(defaultFlags))
    }
}
