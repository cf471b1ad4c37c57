package app.chat

import kotlinx.coroutines.Deferred

/** A task started elsewhere whose outcome is awaited through [result]. */
class PendingTask(val result: Deferred<Any?>)
