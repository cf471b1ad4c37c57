package app.call

private suspend fun emitNull() {
    // Null is sent as a value on renegotiateFlow; collectors must accept a null item.
    CallTransport.renegotiateFlow.emit(null)
}
