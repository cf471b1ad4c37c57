/*
 * Maps an integer kind to a fixed or computed value and hands that value to block when invoked.
 * Kinds 4, 5 and 9 pass null, and any kind outside 0 to 9 passes an empty string.
 */
package app.compose

import kotlin.jvm.internal.Lambda
import java.util.Calendar

class ActionCallback(@JvmField val kind: Int, @JvmField val block: (Any?) -> Unit) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> block(DisplayMode(1))
            1 -> block(DisplayMode(0))
            2 -> {
                val value = p3.i1_2.G
                block(value)
                // This runs only after block returns, so block still sees value with its previous
                // u.
                value.u = value.o.b(value.r, value.t, value.s)
            }
            3 -> block(0L)
            4 -> block(null)
            5 -> block(null)
            6 -> block(java.lang.Boolean.FALSE)
            // 3,600,000 ms is one hour, so block receives one hour after the current wall-clock
            // time.
            7 -> block(System.currentTimeMillis() + 3600000L)
            8 -> {
                // Tomorrow at 9:00
                val cal = Calendar.getInstance()
                // add rolls over month and year ends, so a call at 23:50 still yields 09:00 of the
                // next calendar day.
                cal.add(Calendar.DAY_OF_YEAR, 1)
                cal.set(Calendar.HOUR_OF_DAY, 9)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)
                cal.set(Calendar.MILLISECOND, 0)
                block(cal.timeInMillis)
            }
            9 -> block(null)
            else -> block("")
        }
    }
}
