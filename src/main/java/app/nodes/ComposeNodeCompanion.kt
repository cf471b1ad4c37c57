/*
 * Exposes the layout-node constructor and its four property setters as static fields. Java node
 * code can then pass them to createNode and Updater.set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR")
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.nodes

import androidx.compose.ui.node.ComposeUiNode

/** The layout node factory and setters that hand-written Java node code hands to the composer. */
object ComposeNodeCompanion {
    /**
     * The loose Function types keep ComposeUiNode out of these fields' signatures.
     */
    @JvmField val constructor: Function0<Any> = ComposeUiNode.Constructor
    @JvmField val setMeasurePolicy: Function2<*, *, Unit> = ComposeUiNode.SetMeasurePolicy
    @JvmField val setCompositionLocalMap: Function2<*, *, Unit> = ComposeUiNode.SetResolvedCompositionLocals
    @JvmField val setCompositeKeyHash: Function2<*, *, Unit> = ComposeUiNode.SetCompositeKeyHash
    @JvmField val setModifier: Function2<*, *, Unit> = ComposeUiNode.SetModifier
}
