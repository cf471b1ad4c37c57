/*
 * Wraps `NodeLabel.of` as a function value, shared through `INSTANCE_MAPPER`.
 */
package app.diagnostics

import com.bratenor.messenger.network.NodeLabel

internal class NodeLabelMapper : (String) -> String {
    override fun invoke(text: String) = NodeLabel.of(text)

    companion object {
        @JvmField
        val INSTANCE_MAPPER = NodeLabelMapper()
    }
}
