/*
 * Runs semantics and position callbacks by kind: kinds 0 and 3 mark a property config as popup or
 * dialog, kinds 1, 2 and 4 do nothing, and any other kind refreshes a GroupViewModel's position.
 * watchPosition hands writeTitle, one of the no-op instances, to its per-frame call.
 */
package app.ui.dialogs

import kotlin.jvm.internal.Lambda
import semantics.Properties
import semantics.PropertyConfig

class ViewLambda(
    val kind: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(t: Any?) {
        when (kind) {
            0 -> {
                (t as PropertyConfig).set(Properties.isPopup, Unit)
                return
            }

            1 -> {
                return
            }

            2 -> {
                return
            }

            3 -> {
                (t as PropertyConfig).set(Properties.isDialog, Unit)
                return
            }

            4 -> {
                return
            }

            else -> {
                val popup = t as GroupViewModel
                // The position is only updated while the view is attached to a window; a detached
                // popup keeps its old position.
                if (popup.isAttachedToWindow) {
                    popup.updatePosition()
                }
                return
            }
        }
    }

    companion object {
        val writeCoordinates = ViewLambda(0)
        val writeTitle = ViewLambda(1)
        val writeSubtitle = ViewLambda(2)
        val writeHeader = ViewLambda(3)
        val writeFooter = ViewLambda(4)
        val writeDetails = ViewLambda(5)
    }
}
