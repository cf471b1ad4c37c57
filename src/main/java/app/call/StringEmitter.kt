package app.call

private suspend fun emitState(state: String) {
    // The string is emitted as given. Callers choose the state names.
    GroupCallTransport.stateChannel.emit(state)
}
