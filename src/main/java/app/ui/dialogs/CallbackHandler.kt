/*
 * Handles callbacks for a GroupViewModel, chosen by kind: an anchor's coordinates, a measured
 * popup size, or a task to run on the owner's handler thread.
 */
package app.ui.dialogs

import android.os.Looper
import geometry.Size
import kotlin.jvm.internal.Lambda
import layout.Coordinates
import platform.TaskRunnable

class CallbackHandler(
    val owner: GroupViewModel,
    val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val parent = (p1 as Coordinates).parentCoordinates!!
                owner.updateParentCoordinates(parent)
                return Unit
            }

            1 -> {
                owner.popupContentSize = Size((p1 as Size).packedValue)
                owner.updatePosition()
                return Unit
            }

            else -> {
                val action = (p1 as () -> Unit)
                // The task runs inline on the handler's own looper and is posted otherwise; with a
                // null handler it runs inline only on a thread without a looper, and is dropped
                // anywhere else.
                if (owner.handler?.getLooper() == Looper.myLooper()) {
                    action.invoke()
                } else {
                    owner.handler?.post(TaskRunnable(action, 3))
                }
                return Unit
            }
        }
    }
}
