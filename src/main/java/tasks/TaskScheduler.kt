package tasks

import java.util.logging.Logger
import okhttp3.internal.concurrent.TaskRunner

/** OkHttp's task runner, whose logger the task log lines go to. */
object TaskScheduler {
    @JvmField val LOGGER: Logger = TaskRunner.logger
}
