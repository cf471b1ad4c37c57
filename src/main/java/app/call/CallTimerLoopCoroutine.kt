package app.call

import kotlinx.coroutines.delay

/**
 * Per-call ticker. Every 500 ms it sets `videoReady` to whether a frame
 * arrived (per `lastFrameMs`) within the last 2500 ms. Runs until the
 * coroutine is cancelled.
 */
internal suspend fun callTimerLoopCoroutine() {
    while (true) {
        // A last frame older than 2500 ms clears videoReady, and delay keeps the loop cancellable.
        CallTransport.videoReady.value =
            System.currentTimeMillis() - CallTransport.lastFrameMs < 2500
        delay(500)
    }
}
