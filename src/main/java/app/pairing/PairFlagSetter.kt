/*
 * Sends the user's pairing answer to the manager's channel: kind 1 sends true, any other kind
 * false.
 */
package app.pairing

import pairing.PairingManager

class PairFlagSetter(
    private val viewModel: PairingManager,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            1 -> viewModel.channel.trySend(true)
            else -> viewModel.channel.trySend(false)
        }
    }
}
