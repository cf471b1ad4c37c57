/*
 * Renders one of two Compose button variants from a stored context, optional label and click
 * action. Which constructor is called sets mode, and invoke sends every call to renderBar, which
 * branches on mode. Mode 0 always draws a button colored with ThemeColors.actionColor whose action
 * is an ActionLambda built from all three values. Mode 1 draws a button colored with
 * ThemeColors.highlightColor, wrapping only context and action, and only when label is non-null.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.runtime.Composer
import app.actions.ActionLambda
import app.theme.ThemeColors

class ActionBarLambda : Function2<Composer, Int, Unit> {
    val mode: Int
    val label: String?
    val context: Context
    val action: Function0<Unit>

    /**
     * Context-first argument order selects mode 0. The two constructors differ only in parameter
     * order, so swapping the first two arguments changes which button renderBar draws.
     */
    constructor(context: Context, label: String?, action: Function0<Unit>) {
        this.mode = 0
        this.context = context
        this.label = label
        this.action = action
    }

    /**
     * Label-first argument order selects mode 1. Here label only decides whether anything is drawn
     * and is never handed to the button's action.
     */
    constructor(label: String?, context: Context, action: Function0<Unit>) {
        this.mode = 1
        this.label = label
        this.context = context
        this.action = action
    }

    fun renderBar(p1: Composer, p2: Int) {
        val currentAction = action
        val currentContext = context
        val currentLabel = label
        when (mode) {
            0 -> {
                // Nothing changed since the last composition
                if ((p2 and 0xb) == 2) {
                    // Skipping needs both the mask check and the composer's own skipping flag. For
                    // example, p2 = 6 gives 6 and 0xb = 2, so it may skip, while p2 = 3 gives 3
                    // and always draws.
                    if (p1.skipping) {
                        p1.skipToGroupEnd()
                        return
                    }
                }
                // Mode 0 pairs the action color with CallStateDefaults.buttonContent. The trailing
                // integer arguments of this call are identical to those in mode 1's call.
                val colors = a2.n0_2.a(ThemeColors.actionColor(p1), 0L, p1, 14)
                val shape = q1.f_2.a(10)
                bi.a_2.e(
                    ActionLambda(currentContext, currentLabel, currentAction, 11),
                    null,
                    false,
                    shape,
                    colors,
                    null,
                    null,
                    null,
                    null,
                    CallStateDefaults.buttonContent,
                    p1,
                    805306368,
                    486
                )
            }

            else -> {
                // Nothing changed since the last composition
                if ((p2 and 0xb) == 2) {
                    if (p1.skipping) {
                        p1.skipToGroupEnd()
                        return
                    }
                }
                // A null label makes mode 1 emit no button at all, after the skip check has
                // already run. Mode 1 uses the highlight color and
                // BytesPanelDefaults.buttonContent instead of mode 0's values.
                if (currentLabel != null) {
                    val colors = a2.n0_2.a(ThemeColors.highlightColor(p1), 0L, p1, 14)
                    val shape = q1.f_2.a(10)
                    bi.a_2.e(
                        ContextActionLambda(currentContext, currentAction, 0),
                        null,
                        false,
                        shape,
                        colors,
                        null,
                        null,
                        null,
                        null,
                        BytesPanelDefaults.buttonContent,
                        p1,
                        805306368,
                        486
                    )
                }
            }
        }
    }

    /**
     * Both branches call renderBar, so mode only takes effect inside it.
     */
    override fun invoke(p1: Composer, p2: Int) {
        when (mode) {
            0 -> renderBar(p1, p2)
            else -> renderBar(p1, p2)
        }
    }
}
