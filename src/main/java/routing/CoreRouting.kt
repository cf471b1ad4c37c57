package routing

import com.bratenor.messenger.core.NoraCore
import java.util.concurrent.atomic.AtomicLong

/** Whether REST calls may be served by the native core, and how many it served. */
object CoreRouting {
    val enabled: Boolean get() = NoraCore.isAvailable() && NoraCore.started

    val servedCount = AtomicLong()
}
