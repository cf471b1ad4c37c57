package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class QueueDrainTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Ждём, шлём накопленное; повторяем до опустошения очереди.
            delay(5050L)
            // Emptiness is checked under typingLock so concurrent writers don't race the read.
            while (!synchronized(TypingStateStore.lock) { TypingStateStore.pending.isEmpty() }) {
                TypingStateStore.prune()
                delay(5050L)
            }
        } catch (e: Throwable) {
            // ошибки и отмена проглатываются — флаг сбрасываем ниже
        }
        // Also runs after an error or cancellation, so a later caller can schedule a new drain.
        TypingStateStore.flushScheduled = false
    }
}
