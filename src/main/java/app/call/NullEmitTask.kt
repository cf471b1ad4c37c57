/*
 * Emits null on CallTransport.negotiationFlow, so that flow's element type must be nullable.
 */
package app.call

@Suppress("FunctionNaming")
internal suspend fun nullEmitTask() {
    CallTransport.negotiationFlow.emit(null)
}
