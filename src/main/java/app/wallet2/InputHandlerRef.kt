/*
 * Turns a text field or checkbox callback into an update of the SendViewModel state, with kind
 * choosing the field: 0 is the token address, 1 the recipient, 2 the risk checkbox and anything
 * else the amount.
 */
package app.wallet2

import app.chat3.SendViewModel
import app.chat3._state
import app.chat3.copy
import kotlinx.coroutines.flow.update

internal class InputHandlerRef(
    private val kind: Int,
    private val receiver: SendViewModel
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> handleInput(value as String)

            1 -> handleInput(value as String)

            2 -> {
                val accepted = value as Boolean
                receiver._state.update { it.copy(riskAccepted = accepted) }
            }

            else -> handleInput(value as String)
        }
    }

    fun handleInput(str: String) {
        when (kind) {
            0 -> {
                val trim = str.trim()
                // Editing the address clears addTokenFailed, so an old error hides as soon as the
                // user types.
                receiver._state.update { it.copy(addTokenAddr = trim, addTokenFailed = false) }
            }

            1 -> {
                val trim = str.trim()
                // Changing the recipient resets riskAccepted, so a new address needs the risk
                // accepted again before sending.
                receiver._state.update { it.copy(sendTo = trim, riskAccepted = false) }
            }

            else -> {
                val trim = str.trim()
                receiver._state.update { it.copy(sendAmount = trim, sendError = null) }
            }
        }
    }
}
