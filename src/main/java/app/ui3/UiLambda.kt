/*
 * Renders one open-source library entry as a card, packaged as a three-argument function object
 * that Compose can call as a content lambda. invoke casts its raw arguments to a column scope, a
 * Composer and the changed flags, then passes them to renderCard. renderCard emits layout nodes
 * straight through ComposerImpl: a column holding a title row, an optional note and the licence
 * line. Each node opened with startReusableNode must be closed by a matching endNode in the same
 * order, and the payload must be an OssLib.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.ui3

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import app.diagnostics.OssLib
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.Arrangement as Arrangements
import androidx.compose.foundation.layout.ColumnScope as CardScope
import app.layout.ColumnLayout
import androidx.compose.foundation.layout.LayoutWeightElement
import app.layout.RowLayout
import app.compose.AppTypography
import app.compose.Text
import app.compose.TypographyLocals
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import app.theme.ButtonDefaultsKt
import androidx.compose.ui.Alignment.Companion as AlignmentCompanion
import androidx.compose.ui.Modifier
import nodes.ComposeHelper
import kotlin.jvm.internal.Lambda

/**
 * Three-argument lambda shared by several screens; [kind] selects the behaviour
 * and [payload] holds the captured value.
 */
class UiLambda(
    val payload: Any?,
    val kind: Int,
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    /**
     * The arguments arrive untyped, so they are cast here. A wrong argument type or order throws
     * ClassCastException before anything is composed.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val base = Modifier
        val payload = this.payload
        when (this.kind) {
            // Kind 16, the licences card; the other kinds stand in UiLambdaKinds.kt.
            else -> {
                // p3 is the changed bitmask. It is unboxed through Number, so any boxed integer
                // type is accepted.
                renderCard(p1 as CardScope, p2 as Composer, (p3 as Number).toInt())
                return Unit
            }
        }
    }

    /**
     * The row is emitted and closed inside the column, and the note and licence are then added to
     * the column. Moving an endNode call would reparent those children.
     */
    fun renderCard(scope: CardScope, composer: Composer, changed: Int) {
        val base = Modifier
        when (kind) {
            else -> {
                // When the masked flags equal 16 and the composer is skipping, the previous output
                // is kept and the whole group is skipped. If the composer is not skipping, the
                // card is recomposed in full.
                if ((changed and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val padded = androidx.compose.foundation.layout.a_2.o(base, 14f)
                // Any payload that is not an OssLib throws ClassCastException at this point.
                val library = payload as OssLib
                val columnPolicy = ColumnLayout.measurePolicy(Arrangements.Top, AlignmentCompanion.Start, composer, 0)
                val impl = composer as ComposerImpl
                val columnKeyHash = impl.compoundKeyHash
                val columnLocals = impl.currentCompositionLocalMap
                val columnModifier = composer.materialize(padded)
                val constructor = ComposeUiNode.Constructor
                // The applier check is computed once and reused for the row. On failure,
                // invalidApplier is called and the throw stops emission.
                val validApplier = impl.applier is Applier<*>
                if (!validApplier) {
                    invalidApplier()
                    throw NullPointerException()
                }
                // Emit the column's layout node
                impl.startReusableNode()
                // On first composition a new node is created from the constructor; on
                // recomposition the existing node is reused. Either way, the setters that follow
                // update that node.
                if (impl.inserting) {
                    impl.createNode(constructor)
                } else {
                    impl.useNode()
                }
                val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                ComposeHelper.set(composer, columnPolicy, setMeasurePolicy)
                val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                ComposeHelper.set(composer, columnLocals, setLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written only when inserting or when the remembered value
                // differs, which avoids redundant updates to the node.
                if (impl.inserting || impl.rememberedValue() != columnKeyHash) {
                    app.updater.ComposeHelper.setCompositeKeyHash(columnKeyHash, impl, columnKeyHash, setKeyHash)
                }
                val setModifier = ComposeUiNode.SetModifier
                ComposeHelper.set(composer, columnModifier, setModifier)
                // The row centres its children vertically and lays them out from the start edge.
                val rowPolicy = RowLayout.measurePolicy(Arrangements.Start, AlignmentCompanion.CenterVertically, composer, 48)
                val rowKeyHash = impl.compoundKeyHash
                val rowLocals = impl.currentCompositionLocalMap
                val rowModifier = composer.materialize(base)
                if (!validApplier) {
                    invalidApplier()
                    throw NullPointerException()
                }
                // Emit the title row's layout node
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(constructor)
                } else {
                    impl.useNode()
                }
                ComposeHelper.set(composer, rowPolicy, setMeasurePolicy)
                ComposeHelper.set(composer, rowLocals, setLocals)
                if (impl.inserting || impl.rememberedValue() != rowKeyHash) {
                    app.updater.ComposeHelper.setCompositeKeyHash(rowKeyHash, impl, rowKeyHash, setKeyHash)
                }
                ComposeHelper.set(composer, rowModifier, setModifier)
                val name = library.name
                val nameColor = ButtonDefaultsKt.textPrimary(composer)
                val nameWeight = FontWeight.Bold
                // The weight element with fill set to true makes the bold name take the row's
                // leftover width, so the following text sits at the row's end.
                Text.text(name, LayoutWeightElement(1.0f, true), nameColor, 0L, null, nameWeight, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131032)
                // The second text in the row shows library.url in the secondary colour with the
                // labelSmall style.
                val version = library.url
                val versionColor = ButtonDefaultsKt.textSecondary(composer)
                val typography = TypographyLocals.LocalTypography
                Text.text(version, null, versionColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (impl.consume(typography) as AppTypography).labelSmall, composer, 0, 0, 65530)
                // Closes the row node. Later emissions go into the column again.
                impl.endNode()
                // The replaceable group wraps the conditional note. Showing or hiding the note
                // then does not disturb the slot positions of the content after it.
                impl.startReplaceableGroup(-1604644707)
                // A note that is empty or only whitespace is skipped, together with the call that
                // comes before it.
                if (!library.note.isBlank()) {
                    androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 4f), composer)
                    Text.text(library.note, null, ButtonDefaultsKt.textSecondary(composer), 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, (impl.consume(typography) as AppTypography).bodySmall,
                        composer, 0, 0, 65530)
                }
                impl.endReplaceableGroup()
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(base, 4f), composer)
                val license = library.license
                val licenseColor = ButtonDefaultsKt.accent(composer)
                val licenseStyle = (impl.consume(typography) as AppTypography).labelSmall
                // The licence uses the accent colour and a monospace font on top of labelSmall.
                Text.text(license, null, licenseColor, 0L, null, null, FontFamily.Monospace, 0L, null, null, 0L, 0, false, 0,
                    0, null, licenseStyle, composer, 0, 0, 65466)
                // Closes the column node opened at the first startReusableNode.
                impl.endNode()
            }
        }
    }
}
