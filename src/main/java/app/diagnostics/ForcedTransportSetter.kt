/*
 * Applies a chosen transport by storing it in the shared state, setting it as the forced transport
 * through TransportSelector, then clearing the pending flag.
 */
package app.diagnostics

import android.content.Context
import com.bratenor.messenger.network.TransportSelector
import f2.n1_2

class ForcedTransportSetter(
    private val context: Context,
    private val transportState: n1_2<TransportSelector.Transport>,
    private val pending: n1_2<Boolean>
) : (TransportSelector.Transport) -> Unit {
    override fun invoke(transport: TransportSelector.Transport) {
        transportState.value = transport
        TransportSelector.setForcedTransport(context, transport)
        // Pending is cleared last, so it stays true until the forced transport has been set.
        pending.value = false
    }

}
