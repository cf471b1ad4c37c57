/*
 * Continuation that records the value it is resumed with and re-enters SuspendingTask.run with
 * itself, keeping label, holder and scope between calls.
 */
package app.coroutine

import androidx.lifecycle.t_2
import bg.c_2
import kotlin.jvm.internal.x_2
import tasks.SuspendingTask
import zf.e_2

class ResumeContinuation(completion: e_2<Any>) : c_2(completion) {
        @JvmField
        var result: Any? = null
        @JvmField
        var label: Int = 0
        @JvmField
        var holder: x_2? = null
        @JvmField
        var scope: t_2? = null
        override fun invokeSuspend(result: Any?): Any? {
            this.result = result
            // Sets the sign bit of label and leaves its low bits unchanged.
            label = label or Integer.MIN_VALUE
            return SuspendingTask.run(null, this)
        }
    }
