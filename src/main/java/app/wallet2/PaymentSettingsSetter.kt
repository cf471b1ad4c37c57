/*
 * Writes each payment settings edit to both the Compose MutableState the UI reads back and the
 * MeshPaymentTracker. Kind 0 toggles enabled, kind 1 stores the tip text as typed, and any other
 * kind sets a numeric threshold.
 */
package app.wallet2

import androidx.compose.runtime.MutableState
import com.bratenor.messenger.network.MeshPaymentTracker

class PaymentSettingsSetter(
    private val kind: Int,
    private val tracker: MeshPaymentTracker,
    private val valueState: MutableState<Any?>
) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (kind) {
            0 -> {
                val z = obj as Boolean
                valueState.value = z
                tracker.enabled = z
            }

            1 -> handleInput(obj as String)

            else -> handleInput(obj as String)
        }
    }

    fun handleInput(filtered: String) {
        when (kind) {
            1 -> {
                valueState.value = filtered
                tracker.tipEth = filtered
            }

            else -> {
                // Keeps only digits, capped at six, so "12a34567" becomes "123456". An empty
                // result still shows in the field but leaves the tracker's threshold unchanged.
                val joinToString = buildString {
                    for (element in filtered) {
                        if (element.isDigit()) append(element)
                    }
                }
                val take = joinToString.take(6)
                valueState.value = take
                take.toIntOrNull()
                    ?.let { n -> tracker.threshold = n }
            }
        }
    }
}
