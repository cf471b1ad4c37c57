/*
 * Captures the arguments of a composable call so the call can be replayed later with a Composer
 * and a change mask. Each public constructor fixes switchId and stores its arguments untyped in
 * the shared fields. render then casts them back to the types that constructor took and calls the
 * matching composable. Because the primary constructor is private, switchId and the stored
 * argument types always come from the same constructor.
 */
package app.compose.anim

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.calls.StringResources
import app.flow.ComposeTypography
import app.flow.FlowSource
import app.core.PaneComposables as Panes
import kotlin.jvm.internal.Lambda
import v5.OnboardingRepository

/** Restart lambda that re-invokes one of two screen composables with the captured arguments. */
class AnimatedLambda private constructor(
    val switchId: Int,
    val content: Any?,
    val label: Any?,
    val source: Any?,
    val tag: Any?,
    val extra: Any?,
    val lambda1: Any?,
    val lambda2: Any?,
    val lambda3: Any?,
    val lambda4: Any?,
    val lambda5: Any?,
    val flags: Int,
    val changedBits: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * Selects the Panes.Content branch (switchId 1). Its trailing parameters come in the order
     * changedBits, flags, the reverse of the primary constructor, and the named arguments keep
     * them straight.
     */
    constructor(content: Pair<*, *>, label: Function2<*, *, *>, source: Function0<*>, tag: Function0<*>, extra: Function0<*>, lambda1: Function0<*>, lambda2: Function0<*>, lambda3: Function0<*>, lambda4: Function1<*, *>, lambda5: Function0<*>, changedBits: Int, flags: Int) : this(
        switchId = 1,
        content = content,
        label = label,
        source = source,
        tag = tag,
        extra = extra,
        lambda1 = lambda1,
        lambda2 = lambda2,
        lambda3 = lambda3,
        lambda4 = lambda4,
        lambda5 = lambda5,
        flags = flags,
        changedBits = changedBits
    )

    /**
     * Selects the StringResources.Screen branch (switchId 0).
     */
    constructor(content: OnboardingRepository, label: String, source: ComposeTypography, tag: FlowSource, extra: String, lambda1: Function1<*, *>, lambda2: Function1<*, *>, lambda3: Function1<*, *>, lambda4: Function1<*, *>, lambda5: Function1<*, *>, changedBits: Int, flags: Int) : this(
        switchId = 0,
        content = content,
        label = label,
        source = source,
        tag = tag,
        extra = extra,
        lambda1 = lambda1,
        lambda2 = lambda2,
        lambda3 = lambda3,
        lambda4 = lambda4,
        lambda5 = lambda5,
        flags = flags,
        changedBits = changedBits
    )

    /**
     * The incoming changed argument is never used. Both branches pass the captured changedBits
     * with bit 0 set, so 6 becomes 7, through updateChangedFlags, and pass the captured flags
     * unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    fun render(composer: Composer, changed: Int) = when (switchId) {
        0 -> {
            StringResources.Screen(
                content as OnboardingRepository,
                label as String,
                source as ComposeTypography,
                tag as FlowSource,
                extra as String,
                lambda1 as Function1<Any?, Unit>,
                lambda2 as Function1<Any?, Unit>,
                lambda3 as Function1<Any?, Unit>,
                lambda4 as Function1<Any?, Unit>,
                lambda5 as Function1<Any?, Unit>,
                composer,
                updateChangedFlags(this.changedBits or 1),
                this.flags
            )
        }
        else -> {
            // Every switchId other than 0 lands here, which covers the value 1 set by the Pair
            // constructor.
            Panes.Content(
                content as Pair<*, *>,
                label as Function2<Any?, Any?, Unit>,
                source as Function0<Unit>,
                tag as Function0<Unit>,
                extra as Function0<Unit>,
                lambda1 as Function0<Unit>,
                lambda2 as Function0<Unit>,
                lambda3 as Function0<Unit>,
                lambda4 as Function1<Any?, Unit>,
                lambda5 as Function0<Unit>,
                composer,
                updateChangedFlags(this.changedBits or 1),
                this.flags
            )
        }
    }

    /**
     * Called as a two-argument function taking a Composer and an Int, it forwards straight to
     * render.
     */
    override fun invoke(composer: Composer, changed: Int) = render(composer, changed)

}
