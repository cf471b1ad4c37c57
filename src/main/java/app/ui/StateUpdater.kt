/*
 * Wraps one of two no-argument actions, picked by the constructor and recorded in kind: setting a
 * back-press callback's enabled flag, or clearing a boolean state and switching the theme. invoke
 * casts target back to the type its constructor took.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.activity.OnBackPressedCallback as BackHandlerCallback
import androidx.compose.runtime.MutableState
import app.theme.ThemeController
import app.theme.ThemeMode
import kotlin.jvm.internal.Lambda

@Suppress("UNCHECKED_CAST")
class StateUpdater : Lambda<Unit>, Function0<Unit> {
    @JvmField
    val kind: Int

    @JvmField
    val flag: Boolean

    @JvmField
    val target: Any?

    constructor(target: BackHandlerCallback, flag: Boolean) : super(0) {
        this.kind = 0
        this.target = target
        this.flag = flag
    }

    constructor(target: MutableState<Boolean>, flag: Boolean) : super(0) {
        this.kind = 1
        this.flag = flag
        this.target = target
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                val callback = target as BackHandlerCallback
                callback.isEnabled = flag
                // The change listener, when present, runs after isEnabled is set, so it sees the
                // new value.
                callback.enabledChangedCallback?.invoke()
                return
            }

            else -> {
                val mutableState = target as MutableState<Boolean>
                mutableState.value = false
                val ordinal = (ThemeController.mode.value as ThemeMode).ordinal
                // Worked cases: a current mode with ordinal 1 always switches to DARK and ordinal
                // 2 always to LIGHT. Any other ordinal gives LIGHT when flag is true and DARK
                // otherwise.
                ThemeController.setMode(if (ordinal != 1 && (ordinal == 2 || flag)) ThemeMode.LIGHT else ThemeMode.DARK)
                return
            }
        }
    }
}
