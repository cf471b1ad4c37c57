package app.config

import fh.i_2

/**
 * Applied to an i_2 receiver: turns c on, and turns f and a off.
 */
val JsonConfig: i_2.() -> Unit = {
    c = true
    f = false
    a = false
}
