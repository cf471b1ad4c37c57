package app.chat

import kotlinx.coroutines.CoroutineScope

/** Block that waits for the task's pending result and returns it. */
fun awaitTaskBlock(task: PendingTask): suspend CoroutineScope.() -> Any? = {
    task.result.await()
}
