package app.call

@Suppress("FunctionNaming")
private suspend fun nullEmitTask() {
    CallTransport.negotiationFlow.emit(null)
}
