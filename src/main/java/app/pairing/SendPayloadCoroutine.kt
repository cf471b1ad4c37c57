/*
 * A suspend function that, on the context in sg.l0_2.b, calls startPairBackupReceive on the
 * manager with these bytes and the fixed values 120_000L and 60_000L.
 */
package app.pairing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import pairing.startPairBackupReceive
import pairing.PairingManager

class SendPayloadCoroutine(
    val manager: PairingManager,
    val bytes: ByteArray
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(sg.l0_2.b) { manager.startPairBackupReceive(bytes, 120_000L, 60_000L) }
    }
}
