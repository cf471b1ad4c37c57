/*
 * Renders one grid or lazy-list item from items[index], with kind choosing between a selectable
 * chip, a member row and a message hit. The meaning of handler, extra and lookup depends on kind.
 * Kind 0 expects the selected option String, a Function1 and a Map of labels. Kind 1 expects a
 * String, a ChatViewModel2 and a State. Any other kind expects a Function2 and two MutableStates.
 * Each path keeps the same order: decide whether it can skip, remember click handlers keyed on
 * their inputs, emit layout nodes, then close every group it opened.
 */
package app.chat4

import androidx.compose.foundation.layout.LayoutWeightElement
import app.actions.HitClickAction
import app.avatar.Avatars
import app.chat3.ChatViewModel2
import app.chat3.MemberRow
import app.chat3.MessageHit
import app.compose.RowDefaults
import app.compose.RowItem
import app.compose.TextContentLambda
import app.compose.Texts
import app.compose.TypeScale
import app.compose.TypeScales
import app.composition.ModifierMaterializer
import app.core.DisplayUtils
import app.core.PeerNames
import app.compose.ContentLambda
import app.effects.Composer
import app.effects.ComposerImpl
import app.effects.Composers
import app.effects.MutableState
import app.effects.NodeApplier
import app.effects.State
import app.fonts.FontWeights
import app.graphics.BasicColors
import app.grid.GridItemScope
import app.lambdas.ComposableLambdas
import app.modifiers.Alignments
import app.modifiers.BaseModifier
import app.nodes.UiNodeOps
import app.rows.HitDetailLambda
import app.shapes.CornerShapes
import app.support.ComposeSupport
import app.theme.Palette
import app.ui3.Arrangements
import app.ui4.BoxLayout
import app.ui4.ColumnLayout
import app.ui3.RowLayout
import app.ui3.RowTextLambda
import app.updates.NodeUpdater
import app.widgets.Dividers

/**
 * Item content for grids and lazy lists:
 * kind 0 renders a selectable option chip, kind 1 a member row, any other kind a message hit.
 */
class MessageItemLambda(
    val items: List<*>,
    val handler: Any?,
    val extra: Any?,
    val lookup: Any?,
    val kind: Int,
) : Function4<Any, Int, Composer, Int, Unit> {

    /**
     * Kind 0 is handled inline because its scope is a GridItemScope. Kind 1 and every other kind
     * cast scope to the lazy list scope and go through renderItem, which switches on kind again.
     */
    override fun invoke(scope: Any, index: Int, composer: Composer, flags: Int) {
        when (kind) {
            0 -> {
                val gridScope = scope as GridItemScope
                var changed: Int
                // The scope bit is 4 when the composer sees a changed scope and 2 when it does
                // not; bits the caller already set in 6 are kept as given.
                if ((flags and 6) == 0) {
                    changed = (if ((composer as ComposerImpl).changed(gridScope)) 4 else 2) or flags
                } else {
                    changed = flags
                }
                // Skip when neither the scope nor the index changed.
                if (((if ((flags and 0x30) == 0) changed or (if ((composer as ComposerImpl).changed(index)) 32 else 16) else changed) and 0x93) == 146) {
                    // With flags 128, an unchanged scope and index give 128|2|16 = 146, which
                    // survives the 0x93 mask, so the chip is skipped while the composer is
                    // skipping. A changed index gives 162, which masks to 130 and forces
                    // recomposition.
                    val skipComposer = composer as ComposerImpl
                    if (skipComposer.skipping()) {
                        skipComposer.skipToGroupEnd()
                        return
                    }
                }
                // For kind 0, items must hold Strings. The option is both the chip's identity for
                // selection and its fallback label.
                val option = items[index] as String
                // The fill is a gradient derived from the option text and the palette's two
                // background colours.
                val brush = DisplayUtils.gradientFor(option, Palette.background(composer), Palette.backgroundAlt(composer))
                val base = androidx.compose.foundation.layout.d_2.e(
                    androidx.compose.foundation.layout.d_2.g(
                        androidx.compose.foundation.layout.a_2.o(BaseModifier.INSTANCE, 6f), 110f
                    ), 1.0f
                )
                val corner = 12f
                val filled = androidx.compose.foundation.a_2.e(
                    androidx.compose.ui.draw.a_2.b(base, CornerShapes.rounded(corner)), brush
                )
                // Only the chip equal to the selected String gets a 2-wide accent border. The
                // others get width 0 and a transparent colour, so the border call still runs for
                // every chip.
                val selected = handler as String
                val borderWidth = if (option == selected) 2f else 0f
                val impl = composer as ComposerImpl
                // The accent read sits in its own replaceable group. The group is entered on every
                // pass, whichever colour ends up chosen.
                impl.startReplaceableGroup(-1934257715)
                val borderColor = if (option == selected) Palette.accent(impl) else BasicColors.transparent
                impl.end(false)
                val bordered = androidx.compose.foundation.a_2.h(filled, borderWidth, borderColor, CornerShapes.rounded(corner))
                impl.startReplaceableGroup(-1934257493)
                val onSelect = extra as Function1<*, *>
                // The click handler is rebuilt only when onSelect is a different instance, the
                // option changed, or the slot still holds Composers.empty on first composition;
                // otherwise the stored ChipClickLambda is reused.
                val invalid = impl.changedInstance(onSelect) or impl.changed(option)
                var remembered = impl.rememberedValue()
                if (invalid || remembered === Composers.empty) {
                    remembered = ChipClickLambda(0, option, onSelect)
                    impl.updateRememberedValue(remembered)
                }
                val onClick = remembered as () -> Unit
                impl.end(false)
                val content = androidx.compose.foundation.layout.a_2.o(
                    androidx.compose.foundation.a_2.m(bordered, false, null, onClick, 7), 8f
                )
                // Emits a box node. After the node is created or reused, the centred measure
                // policy, locals, key hash and materialized modifier are written into it. The
                // label text becomes its child before end(true) closes it.
                val boxPolicy = BoxLayout.measure(Alignments.center, false)
                val keyHash = impl.compoundKeyHash
                val locals = impl.currentCompositionLocalMap()
                val materialized = ModifierMaterializer.materialize(impl, content)
                val factory = UiNodeOps.nodeFactory
                // If the composer's applier is not a NodeApplier, ComposeSupport.invalidApplier is
                // called before any node is started.
                if (impl.applier !is NodeApplier) {
                    ComposeSupport.invalidApplier()
                }
                impl.startReusableNode()
                // A new node is created only while the composer is inserting; on later passes the
                // existing node is reused and only the setters below update it.
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                NodeUpdater.set(impl, boxPolicy, UiNodeOps.setMeasurePolicy)
                NodeUpdater.set(impl, locals, UiNodeOps.setLocals)
                val setKeyHash = UiNodeOps.setKeyHash
                // The key hash is written only on insertion or when the remembered value differs
                // from the current compoundKeyHash.
                if (impl.inserting || impl.rememberedValue() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, impl, keyHash, setKeyHash)
                }
                NodeUpdater.set(impl, materialized, UiNodeOps.setModifier)
                // lookup maps options to display labels. An option with no entry in the map shows
                // its own text instead.
                val label = (lookup as Map<*, *>)[option] as String?
                Texts.text(
                    label ?: option, null, BasicColors.white, ComposeSupport.spUnits(12), null, FontWeights.semiBold,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 200064, 0, 131026
                )
                // Closes the node opened by startReusableNode; the label text above is its only
                // child.
                impl.end(true)
            }
            1 -> renderItem(scope as androidx.compose.foundation.lazy.a_2, index, composer, flags)
            else -> renderItem(scope as androidx.compose.foundation.lazy.a_2, index, composer, flags)
        }
    }

    /**
     * Repeats the skip logic of kind 0 for lazy list items, then draws a member row for kind 1 or
     * a message hit for any other kind.
     */
    fun renderItem(scope: androidx.compose.foundation.lazy.a_2, index: Int, composer: Composer, flags: Int) {
        val mod = BaseModifier.INSTANCE

        when (kind) {
            1 -> {
                var changed: Int
                if ((flags and 6) == 0) {
                    changed = flags or (if ((composer as ComposerImpl).changed(scope)) 4 else 2)
                } else {
                    changed = flags
                }
                // Same bits as the grid chip: flags 128 with an unchanged scope and index give 146
                // after masking, which allows a skip.
                if (((if ((flags and 0x30) == 0) changed or (if (!(composer as ComposerImpl).changed(index)) 16 else 32) else changed) and 0x93) == 146) {
                    val skipComposer = composer as ComposerImpl
                    if (skipComposer.skipping()) {
                        skipComposer.skipToGroupEnd()
                        return
                    }
                }

                // For kind 1, items must hold MemberRow objects; anything else fails the cast.
                val m = items[index] as MemberRow
                val impl = composer as ComposerImpl
                impl.startReplaceableGroup(2031135862)
                // The divider is drawn above every row except the first, so index 0 starts without
                // a line. The surrounding group is opened on every pass either way.
                if (index > 0) {
                    val color = Palette.divider(impl)
                    Dividers.divider(
                        androidx.compose.foundation.layout.a_2.s(mod, 52f, 0.0f, 0.0f, 0.0f, 14),
                        0.5f, color, impl, 54, 0
                    )
                }
                impl.end(false)
                // The row fills the width. Taps go to a ContentLambda that receives the member,
                // the String handler, the view model taken from extra and the State taken from
                // lookup.
                val modifier = androidx.compose.foundation.layout.a_2.p(
                    androidx.compose.foundation.a_2.m(
                        androidx.compose.foundation.layout.d_2.e(mod, 1.0f), false, null,
                        ContentLambda(m, handler as String, extra as ChatViewModel2, lookup as State<*>, 17), 7
                    ), 12f, 8f
                )
                // Outer row node with start arrangement and vertical centring. The avatar, a
                // 10-wide spacer and a weighted column are emitted inside it as children.
                val rowPolicy = RowLayout.measure(Arrangements.start, Alignments.centerVertically, impl, 48)
                val rowKeyHash = impl.compoundKeyHash
                val rowLocals = impl.currentCompositionLocalMap()
                val rowModifier = ModifierMaterializer.materialize(impl, modifier)
                val factory = UiNodeOps.nodeFactory
                // The applier check is done once here and its result is reused when the inner
                // column node is emitted.
                val validApplier = impl.applier is NodeApplier
                if (!validApplier) {
                    ComposeSupport.invalidApplier()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                val setMeasurePolicy = UiNodeOps.setMeasurePolicy
                NodeUpdater.set(impl, rowPolicy, setMeasurePolicy)
                val setLocals = UiNodeOps.setLocals
                NodeUpdater.set(impl, rowLocals, setLocals)
                val setKeyHash = UiNodeOps.setKeyHash
                if (impl.inserting || impl.rememberedValue() != rowKeyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(rowKeyHash, impl, rowKeyHash, setKeyHash)
                }
                val setModifier = UiNodeOps.setModifier
                NodeUpdater.set(impl, rowModifier, setModifier)
                val avatarName = m.username
                val address = m.address
                // A missing username falls back to DisplayUtils.fallbackName of the address, both
                // for the 28-sized avatar and for the first line of text.
                Avatars.avatar(avatarName ?: DisplayUtils.fallbackName(address), 28f, m.avatar, m.address, impl, 560, 0)
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(mod, 10f), impl)
                if (!(1.0f > 0.0)) {
                    val message = "invalid weight " + 1.0f + "; must be greater than zero"
                    throw IllegalArgumentException(message)
                }
                // The column gets weight 1, so it takes the space left beside the avatar and
                // spacer.
                val weightElement = LayoutWeightElement(1.0f.coerceAtMost(Float.MAX_VALUE), true)
                val columnPolicy = ColumnLayout.measure(Arrangements.top, Alignments.start, impl, 0)
                val columnKeyHash = impl.compoundKeyHash
                val columnLocals = impl.currentCompositionLocalMap()
                val columnModifier = ModifierMaterializer.materialize(impl, weightElement)
                if (!validApplier) {
                    ComposeSupport.invalidApplier()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                NodeUpdater.set(impl, columnPolicy, setMeasurePolicy)
                NodeUpdater.set(impl, columnLocals, setLocals)
                if (impl.inserting || impl.rememberedValue() != columnKeyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(columnKeyHash, impl, columnKeyHash, setKeyHash)
                }
                NodeUpdater.set(impl, columnModifier, setModifier)
                val username = m.username
                Texts.text(
                    username ?: DisplayUtils.fallbackName(address), null, Palette.textPrimary(impl),
                    ComposeSupport.spUnits(14), null, FontWeights.medium, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, impl, 199680, 0, 131026
                )
                // The second line, "@" followed by the username, appears only when a username
                // exists; a member without one shows only the fallback name.
                impl.startReplaceableGroup(309228819)
                if (username != null) {
                    Texts.text(
                        "@" + username, null, Palette.textSecondary(impl), 0L, null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, (impl.consume(TypeScales.localTypeScale) as TypeScale).bodySmall,
                        impl, 0, 0, 65530
                    )
                }
                // Closes the username group, then the column node, then the row node, in reverse
                // of the order they were opened. A missing or extra end here would misalign every
                // later group in the composer.
                impl.end(false)
                impl.end(true)
                impl.end(true)
                return
            }
            else -> {
                var changed: Int
                if ((flags and 6) == 0) {
                    changed = flags or (if ((composer as ComposerImpl).changed(scope)) 4 else 2)
                } else {
                    changed = flags
                }
                if (((if ((flags and 0x30) == 0) changed or (if ((composer as ComposerImpl).changed(index)) 32 else 16) else changed) and 0x93) == 146) {
                    val skipComposer = composer as ComposerImpl
                    if (skipComposer.skipping()) {
                        skipComposer.skipToGroupEnd()
                        return
                    }
                }

                // Other kinds expect MessageHit items. The label is the hit's peer name, or
                // PeerNames.shortName of its peer address when the name is null.
                val hit = items[index] as MessageHit
                var peerLabel = hit.peerName
                if (peerLabel == null) {
                    peerLabel = PeerNames.shortName(hit.peerAddress)
                }
                val impl = composer as ComposerImpl
                impl.startReplaceableGroup(-449541598)
                val onOpen = handler as Function2<*, *, *>
                // The tap action is rebuilt when the handler instance, the hit or the label
                // changes. The two MutableStates in extra and lookup are captured when it is built
                // and are not part of this check.
                val invalid = impl.changedInstance(onOpen) or impl.changed(hit) or impl.changed(peerLabel)
                var remembered = impl.rememberedValue()
                if (invalid || remembered === Composers.empty) {
                    remembered = HitClickAction(onOpen, hit, peerLabel, extra as MutableState<*>, lookup as MutableState<*>)
                    impl.updateRememberedValue(remembered)
                }
                val onTap = remembered as () -> Unit
                impl.end(false)
                val clickable = androidx.compose.foundation.a_2.m(mod, false, null, onTap, 7)
                val elevation = RowDefaults.elevation
                val colors = RowDefaults.colors(Palette.background(impl), impl, 510)
                // Three content lambdas, each remembered under a fixed key, supply the peer label,
                // the hit detail and a text built from label and hit. The row colours start from
                // the palette's background.
                RowItem.listItem(
                    ComposableLambdas.remember(impl, -1159514518, TextContentLambda(peerLabel, 11)),
                    clickable,
                    null,
                    ComposableLambdas.remember(impl, -196572115, HitDetailLambda(hit, 23)),
                    ComposableLambdas.remember(impl, 124408686, RowTextLambda(29, peerLabel, hit)),
                    null,
                    colors,
                    0.0f,
                    0.0f,
                    impl,
                    27654,
                    420
                )
                // Every hit, including the last one, is followed by a 0.5-thick divider.
                Dividers.divider(null, 0.5f, Palette.divider(impl), impl, 48, 1)
                return
            }
        }
    }
}
