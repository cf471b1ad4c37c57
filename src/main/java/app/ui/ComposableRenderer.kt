/*
 * Holds the arguments of one of two composable calls and replays that call when invoked with a
 * Composer and a change mask. The constructor used fixes kind, which render checks to choose
 * between ScreenUtils.toggleContent and CallScreenKt.callScreen, casting target back to the type
 * that constructor took.
 */
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.call.ActiveCall
import app.call.CallScreenKt
import app.core.ScreenUtils
import kotlin.jvm.internal.Lambda

@Suppress("UNCHECKED_CAST")
class ComposableRenderer : Lambda<Unit>, Function2<Any?, Any?, Unit> {
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    @JvmField
    val flag: Boolean

    @JvmField
    val mask: Int

    @JvmField
    val defaultMask: Int

    constructor(target: ActiveCall, flag: Boolean, mask: Int, defaultMask: Int) : super(2) {
        this.kind = 1
        this.target = target
        this.flag = flag
        this.mask = mask
        this.defaultMask = defaultMask
    }

    constructor(flag: Boolean, target: Function0<Unit>, mask: Int, defaultMask: Int) : super(2) {
        this.kind = 0
        this.flag = flag
        this.target = target
        this.mask = mask
        this.defaultMask = defaultMask
    }

    /**
     * The changed argument is not used: both branches pass the stored mask, with its lowest bit
     * set, through updateChangedFlags and pass defaultMask unchanged. For example, a mask of 4 is
     * sent as updateChangedFlags(5).
     */
    fun render(composer: Composer, changed: Int) {
        when (kind) {
            0 -> ScreenUtils.toggleContent(flag, target as Function0<Unit>, composer, updateChangedFlags(mask or 1), defaultMask)
            else -> CallScreenKt.callScreen(
                target as ActiveCall, flag,
                composer, updateChangedFlags(mask or 1), defaultMask
            )
        }
    }

    /**
     * The changed value must be a Number, such as a boxed Int, or the cast throws.
     */
    override fun invoke(composer: Any?, changed: Any?) {
        when (kind) {
            0 -> render(composer as Composer, (changed as Number).toInt())
            else -> render(composer as Composer, (changed as Number).toInt())
        }
    }
}
