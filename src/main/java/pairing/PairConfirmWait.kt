/*
 * Suspends until the session channel delivers the next Boolean confirmation value.
 */
package pairing

suspend fun pairConfirmWait(session: PairingManager): Boolean {
    val result = session.channel.receive()
    return result
}
