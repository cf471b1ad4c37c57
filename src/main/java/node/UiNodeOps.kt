@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package node

import androidx.compose.ui.node.ComposeUiNode

/** The layout node's factory and property setters, for layout nodes emitted by hand-written composer code. */
object UiNodeOps {
    @JvmField val factory: () -> ComposeUiNode = ComposeUiNode.Constructor
    @JvmField val setMeasurePolicy: Function2<*, *, Unit> = ComposeUiNode.SetMeasurePolicy
    @JvmField val setLocalMap: Function2<*, *, Unit> = ComposeUiNode.SetResolvedCompositionLocals
    @JvmField val setCompositeKeyHash: Function2<*, *, Unit> = ComposeUiNode.SetCompositeKeyHash
    @JvmField val setModifier: Function2<*, *, Unit> = ComposeUiNode.SetModifier
}
