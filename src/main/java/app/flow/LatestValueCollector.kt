package app.flow

import app.ui2.ComposeScreens
import java.util.concurrent.atomic.AtomicReference
import sg.c0_2

class LatestValueCollector(
    private val latestRef: AtomicReference<LatestEntry?>,
    private val transform: (c0_2) -> Any?,
    private val action: suspend (Any?) -> Any?
) {
    /**
     * Each call publishes its entry, and the next call waits on this job before acting.
     */
    suspend fun c0_2.collectLatest(): Any? {
        val job = ComposeScreens.requireJob(G())
        val entry = LatestEntry(job, transform(this))
        // Wait on the job of the entry being replaced
        val previous = latestRef.getAndSet(entry)
        previous?.job?.let { previousJob -> ComposeScreens.joinJob(previousJob) }
        try {
            return action(entry.value)
        } finally {
            // Clear the reference unless another entry has replaced it
            while (true) {
                if (latestRef.compareAndSet(entry, null)) break
                // A failed swap with the slot still holding entry retries; otherwise a newer entry
                // owns it.
                if (latestRef.get() !== entry) break
            }
        }
    }
}
