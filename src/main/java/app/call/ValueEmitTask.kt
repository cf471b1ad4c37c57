/*
 * Emits the given string on CallTransport.iceRestartFlow, suspending until the emit returns.
 */
package app.call

@Suppress("FunctionNaming")
internal suspend fun valueEmitTask(value: String) {
    CallTransport.iceRestartFlow.emit(value)
}
