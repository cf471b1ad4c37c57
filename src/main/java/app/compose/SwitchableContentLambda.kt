/*
 * Emits a single layout node whose children come from contentSlot. The children are arranged as a
 * row (start, vertically centred) when index is 0, and as a column (top, start) otherwise. invoke
 * picks the measure policy and scope object. emitLayout then opens the node, writes its properties
 * and runs the slot inside it before closing it.
 */
package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode

/**
 * Lays out [contentSlot] in a row (index 0) or a column (any other index).
 */
internal class SwitchableContentLambda(
        private val contentSlot: Function3<Any?, Composer, Int, Unit>,
        private val index: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2, no forced run is requested; if the composer
        // can also skip, the whole group is left as it was.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        when (index) {
            0 -> {
                val measurePolicy: MeasurePolicy =
                        rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 54)
                emitLayout(composer, measurePolicy, RowScopeInstance)
            }

            else -> {
                val measurePolicy: MeasurePolicy =
                        columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                emitLayout(composer, measurePolicy, ColumnScopeInstance)
            }
        }
    }

    // Emits a layout node with the given measure policy and runs the content slot in [scope].
    private fun emitLayout(composer: Composer, measurePolicy: MeasurePolicy, scope: Any) {
        val compositeKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materialized = composer.materializeModifier(Modifier)
        val factory = ComposeUiNode.Constructor
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        // A new node is built only on first insertion; on recomposition the existing node is
        // reused and only updated.
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        // The hash is remembered in the slot table, so it is pushed to the node only when the node
        // is inserted or when the hash has changed.
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            composer.updateRememberedValue(compositeKeyHash)
            composer.apply(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
        // Children must be emitted after the node's properties are set and before endNode, so that
        // they attach to this node.
        contentSlot(scope, composer, 6)
        composer.endNode()
    }
}
