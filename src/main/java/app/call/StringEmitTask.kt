/*
 * Emits the given string on CallTransport.connectionStateFlow from inside a coroutine.
 */
package app.call

@Suppress("FunctionNaming")
private suspend fun stringEmitTask(value: String) {
    CallTransport.connectionStateFlow.emit(value)
}
