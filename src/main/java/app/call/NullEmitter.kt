/*
 * Pushes a null value onto the renegotiation flow of the call transport.
 */
package app.call

internal suspend fun emitNull() {
    CallTransport.renegotiateFlow.emit(null)
}
