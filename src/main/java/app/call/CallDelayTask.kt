/*
 * Suspends two seconds without blocking a thread, then starts CallTransport hot standby.
 */
package app.call

import kotlinx.coroutines.delay

@Suppress("FunctionNaming")
private suspend fun callDelayTask() {
    delay(2000L)
    CallTransport.startHotStandby()
}
