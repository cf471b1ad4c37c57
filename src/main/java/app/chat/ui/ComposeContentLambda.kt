package app.chat.ui

import about.AboutCardContents
import app.diagnostics.AboutScreens
import android.graphics.Bitmap
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScope
import app.ui.composables.ButtonColors
import com.bratenor.messenger.foss.R
import common.IconDefaults
import app.core.PendingIcons
import common.SettingsKt
import common.ShareContentKt
import composable.ComposableLambdaKt
import app.contacts.ContactsUiKt
import androidx.compose.material3.DividerKt
import androidx.compose.ui.text.font.FontWeight
import app.core.NumberUtils
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import helpers.ComposeHelper
import java.util.ArrayList
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.node.ComposeUiNode
import app.calls.StringResources
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import share.LanShareServer
import app.chat.StorageBreakdown
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Updater
import util.ComposeUtils
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import zones.ZoneHelpers

/**
 * One function object serves many composable bodies, and kind picks which one runs. The type of
 * state's value depends on kind: Boolean for the progress and toggle bodies, String for kinds 2
 * and 17, Bitmap for kind 4, StorageBreakdown for kind 19, and LanShareServer for kind 18. If the
 * value has the wrong type, the cast inside the body throws ClassCastException.
 */
class ComposeContentLambda(
    val state: MutableState<*>,
    val kind: Int
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * The caller passes a scope, the composer and a Number of change flags, in that order. Each
     * branch casts p1 to the scope type its body expects, so pairing a kind with the wrong scope
     * fails at the cast.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> renderActionButton(
                p1 as RowScope,
                p2 as Composer,
                (p3 as Number).toInt()
            )
            1 -> renderActionButton(
                p1 as RowScope,
                p2 as Composer,
                (p3 as Number).toInt()
            )
            2 -> renderLazyItem(
                p1 as LazyItemScope,
                p2 as Composer,
                (p3 as Number).toInt()
            )
            3 -> renderActionButton(
                p1 as RowScope,
                p2 as Composer,
                (p3 as Number).toInt()
            )
            4 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            5 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            6 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            7 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            8 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            9 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            10 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            11 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            12 -> renderCardContent(
                p1 as ColumnScope,
                p2 as Composer,
                (p3 as Number).toInt()
            )
            13 -> {
                val padding = p1 as PaddingValues
                val composer = p2 as Composer
                val flags = (p3 as Number).toInt()
                // If the caller left padding's change bits unset, the composer is asked directly
                // whether padding changed, and 4 (changed) or 2 (unchanged) is recorded in those
                // bits.
                val dirty = if ((flags and 0xe) == 0) flags or (if ((composer as ComposerImpl).changed(padding)) 4 else 2) else flags
                // The body is skipped only when the flags report no change and the composer is
                // also skipping. Otherwise it recomposes in full.
                if ((dirty and 0x5b) == 18) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val impl = composer as ComposerImpl
                // This outer group is closed on both paths below: after the back button when state
                // is true, or right away in the else branch before the column node opens. Every
                // start must meet exactly one end, or the slot table goes out of step.
                impl.startReplaceableGroup(922983301)
                val shared = state
                if (shared.value as Boolean) {
                    impl.startReplaceableGroup(922983357)
                    val obj = impl.rememberedValue()
                    // Composer.Empty means nothing has been remembered in this slot yet. The
                    // lambda is then created once and reused on later recompositions, so the back
                    // button keeps the same instance.
                    val onBack = (if (obj === Composer.Empty) ComposeHelper.rememberLambda(shared, 2, impl) else obj) as () -> Unit
                    impl.end(false)
                    AboutScreens.backButton(onBack, impl, 6)
                    impl.end(false)
                } else {
                    // The outer group is ended before the column starts, so the column node is a
                    // sibling of that group and not a child of it.
                    impl.end(false)
                    val modifier = Modifier
                    // The column fills the whole space, is inset by the scaffold padding, and gets
                    // 20 of horizontal padding. The outer call then adds the modifier built from
                    // impl.
                    val columnModifier = androidx.compose.foundation.a_2.v(
                        androidx.compose.foundation.layout.a_2.q(
                            androidx.compose.foundation.layout.a_2.n(SizeKt.FillWholeMaxSize, padding),
                            20f,
                            0.0f,
                            2
                        ),
                        androidx.compose.foundation.a_2.s(impl)
                    )
                    val horizontalAlignment = Alignment.CenterHorizontally
                    val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, horizontalAlignment, impl, 48)
                    // Emit the column layout node inline
                    val keyHash = impl.compoundKeyHash
                    val localMap = impl.currentCompositionLocalMap
                    val materialized = ComposedModifierKt.materializeModifier(impl, columnModifier)
                    val factory = ComposeUiNode.Constructor
                    // A layout node may only be emitted under the expected applier. Otherwise
                    // invalidApplier is called before any node is created.
                    if (impl.applier !is Applier<*>) {
                        ComposeUtils.invalidApplier()
                    }
                    // The first composition creates the node. Later recompositions reuse the node
                    // already in the slot table, so its measure policy, locals and modifier are
                    // set again through Updater.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    Updater.set(impl, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set(impl, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The composite key hash is written only on insert, or when it differs from
                    // the remembered value, so an unchanged node is not touched.
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, impl, keyHash, setKeyHash)
                    }
                    Updater.set(impl, materialized, ComposeUiNode.SetModifier)
                    val gap = 24f
                    // The title, the tagline and the footer all come through spacedString with
                    // different gap values (24, 18 and 36). The gap is probably placed before the
                    // text. The explicit spacers below only separate the other blocks.
                    val title = ComposeHelper.spacedString(modifier, gap, impl, R.string.app_name, impl)
                    val titleSize = ComposeUtils.sp(26)
                    val titleWeight = FontWeight.W600
                    TextKt.Text(title, null, ButtonColors.titleColor(impl), titleSize, null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 199680, 0, 131026)
                    androidx.compose.foundation.layout.a_2.d(SizeKt.height(modifier, 6f), impl)
                    AboutScreens.header(impl, 0)
                    val tagline = ComposeHelper.spacedString(modifier, 18f, impl, R.string.about_tagline, impl)
                    val taglineColor = ButtonColors.color(impl)
                    val typographyLocal = TypographyKt.LocalTypography
                    val taglineStyle = (impl.consume(typographyLocal) as Typography).bodyMedium
                    TextKt.Text(tagline, SizeKt.fillMaxWidth(modifier, 1.0f), taglineColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, taglineStyle, impl, 48, 0, 65528)
                    androidx.compose.foundation.layout.a_2.d(SizeKt.height(modifier, gap), impl)
                    AboutScreens.sectionCard(AboutCardContents.topCard, impl, 6)
                    val sectionGap = 16f
                    androidx.compose.foundation.layout.a_2.d(SizeKt.height(modifier, sectionGap), impl)
                    AboutScreens.sectionCard(AboutCardContents.middleCard, impl, 6)
                    androidx.compose.foundation.layout.a_2.d(SizeKt.height(modifier, sectionGap), impl)
                    // The third card nests a ComposeContentLambda of kind 12 that shares this
                    // state. The fixed key lets the composable lambda keep its identity across
                    // recompositions.
                    AboutScreens.sectionCard(ComposableLambdaKt.composableLambda(impl, 393516029, ComposeContentLambda(shared, 12)), impl, 6)
                    val footer = ComposeHelper.spacedString(modifier, 36f, impl, R.string.about_footer, impl)
                    val footerColor = ButtonColors.footerColor(impl)
                    val footerStyle = (impl.consume(typographyLocal) as Typography).bodySmall
                    TextKt.Text(footer, SizeKt.fillMaxWidth(modifier, 1.0f), footerColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, footerStyle, impl, 48, 0, 65528)
                    androidx.compose.foundation.layout.a_2.d(SizeKt.height(modifier, gap), impl)
                    // end(true) closes the column node opened by startReusableNode. It pairs with
                    // the node, not with a replaceable group.
                    impl.end(true)
                }
            }
            14 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            15 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            16 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            17 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            18 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            19 -> renderCardContent(p1 as ColumnScope, p2 as Composer, (p3 as Number).toInt())
            else -> {
                val cp = p1 as LazyItemScope
                val composer = p2 as Composer
                renderLazyItem(cp, composer, (p3 as Number).toInt())
            }
        }
    }

    /**
     * This body is for lazy list items. Kind 2 draws a pending-contact row. Every other kind that
     * reaches here draws the "All" selection row.
     */
    fun renderLazyItem(scope: LazyItemScope, composer: Composer, flags: Int) {
        when (kind) {
            2 -> {
                // The body is skipped when the flags report no change and the composer is
                // skipping.
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // Kind 2 needs a non-null String in state. A null value throws
                // NullPointerException here.
                val value = (state.value as String?)!!
                ContactsUiKt.PendingContactRow(0, composer, value)
                // Each contact row is followed by a 0.5 divider, so the last item also ends with a
                // divider.
                DividerKt.Divider(null, 0.5f, ButtonColors.dividerColor(composer), composer, 48, 1)
            }
            else -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // True only when state holds no String, so the "All" row receives true exactly
                // when no specific value is set.
                val text = (state.value as String?) == null
                val impl = composer as ComposerImpl
                impl.startReplaceableGroup(-1567394726)
                val obj = impl.rememberedValue()
                // The select lambda is created once per slot and then reused, and it captures
                // state.
                val onSelect = (if (obj === Composer.Empty) ComposeHelper.rememberSelectLambda(state, 18, impl) else obj) as () -> Unit
                impl.end(false)
                ShareContentKt.settingsRow("All", text, onSelect, impl, 390)
            }
        }
    }

    /**
     * Kind 12 draws the licenses row inside a card. Kind 19, and any other kind routed here, draws
     * the storage total block.
     */
    fun renderCardContent(scope: ColumnScope, composer: Composer, flags: Int) {
        val modifier = Modifier
        when (kind) {
            12 -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val rowModifier = SizeKt.fillMaxWidth(modifier, 1.0f)
                val impl = composer as ComposerImpl
                impl.startReplaceableGroup(907175418)
                val obj = impl.rememberedValue()
                // The click lambda is remembered, so the clickable modifier receives the same
                // instance on every recomposition.
                val onClick = (if (obj === Composer.Empty) ComposeHelper.rememberLambda(state, 3, impl) else obj) as () -> Unit
                impl.end(false)
                // The row is made clickable over its full width first. The 16 horizontal and 14
                // vertical padding is applied after that, so the padded area is part of the click
                // target.
                val clickableModifier = androidx.compose.foundation.layout.a_2.p(
                    androidx.compose.foundation.a_2.m(rowModifier, false, null, onClick, 7),
                    16f,
                    14f
                )
                val verticalAlignment = Alignment.CenterVertically
                val measurePolicy = RowKt.rowMeasurePolicy(Arrangement.Start, verticalAlignment, impl, 48)
                // Emit the row layout node inline
                val keyHash = impl.compoundKeyHash
                val localMap = impl.currentCompositionLocalMap
                val materialized = ComposedModifierKt.materializeModifier(impl, clickableModifier)
                val factory = ComposeUiNode.Constructor
                if (impl.applier !is Applier<*>) {
                    ComposeUtils.invalidApplier()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Updater.set(impl, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater.set(impl, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (impl.inserting || impl.rememberedValue() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, impl, keyHash, setKeyHash)
                }
                Updater.set(impl, materialized, ComposeUiNode.SetModifier)
                val label = StringResources.get(R.string.about_oss_licenses, impl)
                val labelColor = ButtonColors.titleColor(impl)
                // A layout weight must be greater than zero. A non-positive value throws
                // IllegalArgumentException before the text is emitted.
                if (!(1.0f > 0.0)) {
                    throw IllegalArgumentException("invalid weight " + 1.0f + "; must be greater than zero")
                }
                // The weight of 1 with fill lets the label take all the width the arrow does not
                // use, which keeps the "›" at the row's end.
                TextKt.Text(label, LayoutWeightElement(1.0f.coerceAtMost(Float.MAX_VALUE), true), labelColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 0, 0, 131064)
                TextKt.Text("›", null, ButtonColors.color(impl), ComposeUtils.sp(22), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 3078, 0, 131058)
                // This closes the row node opened by startReusableNode.
                impl.end(true)
            }
            else -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val columnModifier = androidx.compose.foundation.layout.a_2.o(modifier, 16f)
                val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                val impl = composer as ComposerImpl
                // Emit the column layout node inline
                val keyHash = impl.compoundKeyHash
                val localMap = impl.currentCompositionLocalMap
                // The modifier is materialized against this composer before the node exists, so
                // composed modifiers resolve in the current composition.
                val materialized = ComposedModifierKt.materializeModifier(composer, columnModifier)
                val factory = ComposeUiNode.Constructor
                if (impl.applier !is Applier<*>) {
                    ComposeUtils.invalidApplier()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Updater.set(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater.set(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (impl.inserting || impl.rememberedValue() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, impl, keyHash, setKeyHash)
                }
                Updater.set(composer, materialized, ComposeUiNode.SetModifier)
                TextKt.Text(StringResources.get(R.string.settings_storage_total, composer), null, ButtonColors.color(composer), ComposeUtils.sp(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
                // The breakdown is read through spacedValue, which also places a 6 gap after the
                // "total" label.
                val sb = ComposeHelper.spacedValue(modifier, 6f, composer, state) as StorageBreakdown?
                val total = if (sb != null) sb.database + sb.attachments + sb.voice + sb.whisperModel + sb.other else 0L
                TextKt.Text(
                    NumberUtils.formatBytes(total),
                    null,
                    ButtonColors.titleColor(composer),
                    ComposeUtils.sp(28),
                    null,
                    FontWeight.W600,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    199680,
                    0,
                    131026
                )
                // This closes the column node opened above.
                impl.end(true)
            }
        }
    }

    /**
     * This body is for the content of row-scoped buttons. Most kinds show either a progress
     * spinner or a label, chosen by a Boolean state. Kind 0 is handed on to
     * renderModerationButton. Kind 18 reaches the final else branch.
     */
    fun renderActionButton(scope: RowScope, composer: Composer, flags: Int) {
        val modifier = Modifier
        // This label is shared by kinds 7 and 8, and each uses it when its state is true.
        val showNumbers = R.string.verify_show_numbers

        when (kind) {
            0 -> renderModerationButton(scope, composer, flags)
            1 -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val impl = composer as ComposerImpl
                // While state is true, a small progress indicator replaces the submit label. The
                // two branches use different group keys, so switching between them replaces the
                // slot content instead of reusing it.
                if (state.value as Boolean) {
                    impl.startReplaceableGroup(-1698143085)
                    ProgressIndicatorKt.CircularProgressIndicator(2, 0, 390, 26, 0L, 0L, impl, SizeKt.height(modifier, 18f))
                    impl.end(false)
                } else {
                    impl.startReplaceableGroup(-1698142983)
                    TextKt.Text(StringResources.get(R.string.cloud_pwd_submit, impl), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 0, 0, 131070)
                    impl.end(false)
                }
            }
            3 -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val label = StringResources.get(R.string.helper_friend_create, composer)
                val impl = composer as ComposerImpl
                val color: Long
                // Both branches open a group under their own key, and the single end after the if
                // closes whichever group was opened.
                if (ZoneHelpers.isWifiOnly(state)) {
                    impl.startReplaceableGroup(7166056)
                    color = ButtonColors.titleColor(impl)
                } else {
                    impl.startReplaceableGroup(7166078)
                    color = ButtonColors.color(impl)
                }
                impl.end(false)
                TextKt.Text(label, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
            }
            4 -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // Build the QR code icon once and cache it
                var icon: ImageVector? = PendingIcons.icon
                if (icon == null) {
                    // The icon uses a 24 by 24 size and viewport, so all path coordinates below
                    // fall between 0 and 24.
                    val builder = ImageVector.Builder("Filled.QrCode", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val black = Color.Black
                    val topLeft = PathBuilder()
                    // Each finder square is an 8 by 8 outline with a 4 by 4 hole. For example, the
                    // top left one spans 3..11 on both axes, and its hole spans 5..9.
                    topLeft.moveTo(3.0f, 11.0f)
                    topLeft.horizontalLineToRelative(8.0f)
                    topLeft.verticalLineTo(3.0f)
                    topLeft.horizontalLineTo(3.0f)
                    topLeft.verticalLineTo(11.0f)
                    topLeft.close()
                    topLeft.moveTo(5.0f, 5.0f)
                    topLeft.horizontalLineToRelative(4.0f)
                    topLeft.verticalLineToRelative(4.0f)
                    topLeft.horizontalLineTo(5.0f)
                    topLeft.verticalLineTo(5.0f)
                    topLeft.close()
                    ImageVector.Builder.addPath(builder, topLeft.nodes, 0, SolidColor(black))
                    val bottomLeft = PathBuilder()
                    bottomLeft.moveTo(3.0f, 21.0f)
                    bottomLeft.horizontalLineToRelative(8.0f)
                    bottomLeft.verticalLineToRelative(-8.0f)
                    bottomLeft.horizontalLineTo(3.0f)
                    bottomLeft.verticalLineTo(21.0f)
                    bottomLeft.close()
                    bottomLeft.moveTo(5.0f, 15.0f)
                    bottomLeft.horizontalLineToRelative(4.0f)
                    bottomLeft.verticalLineToRelative(4.0f)
                    bottomLeft.horizontalLineTo(5.0f)
                    bottomLeft.verticalLineTo(15.0f)
                    bottomLeft.close()
                    ImageVector.Builder.addPath(builder, bottomLeft.nodes, 0, SolidColor(black))
                    val topRight = PathBuilder()
                    topRight.moveTo(13.0f, 3.0f)
                    topRight.verticalLineToRelative(8.0f)
                    topRight.horizontalLineToRelative(8.0f)
                    topRight.verticalLineTo(3.0f)
                    topRight.horizontalLineTo(13.0f)
                    topRight.close()
                    topRight.moveTo(19.0f, 9.0f)
                    topRight.horizontalLineToRelative(-4.0f)
                    topRight.verticalLineTo(5.0f)
                    topRight.horizontalLineToRelative(4.0f)
                    topRight.verticalLineTo(9.0f)
                    topRight.close()
                    ImageVector.Builder.addPath(builder, topRight.nodes, 0, SolidColor(black))
                    // Each dot is a 2 by 2 square starting at the point in its name. For example,
                    // dot19x19 covers 19..21 on both axes.
                    val dot19x19 = ArrayList<PathNode>(32)
                    dot19x19.add(PathNode.MoveTo(19.0f, 19.0f))
                    dot19x19.add(PathNode.RelativeHorizontalTo(2.0f))
                    dot19x19.add(PathNode.RelativeVerticalTo(2.0f))
                    dot19x19.add(PathNode.RelativeHorizontalTo(-2.0f))
                    // Close is a single object shared by every dot path.
                    val close = PathNode.Close
                    dot19x19.add(close)
                    ImageVector.Builder.addPath(builder, dot19x19, 0, SolidColor(black))
                    val dot13x13 = ArrayList<PathNode>(32)
                    dot13x13.add(PathNode.MoveTo(13.0f, 13.0f))
                    dot13x13.add(PathNode.RelativeHorizontalTo(2.0f))
                    dot13x13.add(PathNode.RelativeVerticalTo(2.0f))
                    dot13x13.add(PathNode.RelativeHorizontalTo(-2.0f))
                    dot13x13.add(close)
                    ImageVector.Builder.addPath(builder, dot13x13, 0, SolidColor(black))
                    val dot15x15 = ArrayList<PathNode>(32)
                    dot15x15.add(PathNode.MoveTo(15.0f, 15.0f))
                    dot15x15.add(PathNode.RelativeHorizontalTo(2.0f))
                    dot15x15.add(PathNode.RelativeVerticalTo(2.0f))
                    dot15x15.add(PathNode.RelativeHorizontalTo(-2.0f))
                    dot15x15.add(close)
                    ImageVector.Builder.addPath(builder, dot15x15, 0, SolidColor(black))
                    val dot13x17 = ArrayList<PathNode>(32)
                    dot13x17.add(PathNode.MoveTo(13.0f, 17.0f))
                    dot13x17.add(PathNode.RelativeHorizontalTo(2.0f))
                    dot13x17.add(PathNode.RelativeVerticalTo(2.0f))
                    dot13x17.add(PathNode.RelativeHorizontalTo(-2.0f))
                    dot13x17.add(close)
                    ImageVector.Builder.addPath(builder, dot13x17, 0, SolidColor(black))
                    val dot15x19 = ArrayList<PathNode>(32)
                    dot15x19.add(PathNode.MoveTo(15.0f, 19.0f))
                    dot15x19.add(PathNode.RelativeHorizontalTo(2.0f))
                    dot15x19.add(PathNode.RelativeVerticalTo(2.0f))
                    dot15x19.add(PathNode.RelativeHorizontalTo(-2.0f))
                    dot15x19.add(close)
                    ImageVector.Builder.addPath(builder, dot15x19, 0, SolidColor(black))
                    val dot17x17 = ArrayList<PathNode>(32)
                    dot17x17.add(PathNode.MoveTo(17.0f, 17.0f))
                    dot17x17.add(PathNode.RelativeHorizontalTo(2.0f))
                    dot17x17.add(PathNode.RelativeVerticalTo(2.0f))
                    dot17x17.add(PathNode.RelativeHorizontalTo(-2.0f))
                    dot17x17.add(close)
                    ImageVector.Builder.addPath(builder, dot17x17, 0, SolidColor(black))
                    val dot17x13 = ArrayList<PathNode>(32)
                    dot17x13.add(PathNode.MoveTo(17.0f, 13.0f))
                    dot17x13.add(PathNode.RelativeHorizontalTo(2.0f))
                    dot17x13.add(PathNode.RelativeVerticalTo(2.0f))
                    dot17x13.add(PathNode.RelativeHorizontalTo(-2.0f))
                    dot17x13.add(close)
                    ImageVector.Builder.addPath(builder, dot17x13, 0, SolidColor(black))
                    val dot19x15 = ArrayList<PathNode>(32)
                    dot19x15.add(PathNode.MoveTo(19.0f, 15.0f))
                    dot19x15.add(PathNode.RelativeHorizontalTo(2.0f))
                    dot19x15.add(PathNode.RelativeVerticalTo(2.0f))
                    dot19x15.add(PathNode.RelativeHorizontalTo(-2.0f))
                    dot19x15.add(close)
                    ImageVector.Builder.addPath(builder, dot19x15, 0, SolidColor(black))
                    icon = builder.build()
                    PendingIcons.icon = icon
                }
                val impl = composer as ComposerImpl
                val color: Long
                // The icon and the label are both highlighted only while a Bitmap is present. Each
                // of the two colour choices opens and closes its own keyed group.
                if (state.value as Bitmap? != null) {
                    impl.startReplaceableGroup(1122936840)
                    color = ButtonColors.titleColor(impl)
                } else {
                    impl.startReplaceableGroup(1122936862)
                    color = ButtonColors.color(impl)
                }
                impl.end(false)
                IconKt.Icon(icon, null, SizeKt.size(modifier, 18f), color, composer, 432, 0)
                androidx.compose.foundation.layout.a_2.d(SizeKt.width(modifier, 6f), composer)
                val label = StringResources.get(R.string.helper_show_qr, composer)
                val color2: Long
                if (state.value as Bitmap? != null) {
                    impl.startReplaceableGroup(1122937059)
                    color2 = ButtonColors.titleColor(composer)
                } else {
                    impl.startReplaceableGroup(1122937081)
                    color2 = ButtonColors.color(composer)
                }
                impl.end(false)
                TextKt.Text(label, null, color2, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
            }
            5 -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val impl = composer as ComposerImpl
                if (state.value as Boolean) {
                    impl.startReplaceableGroup(1068497938)
                    val mod = SizeKt.size(modifier, 20f)
                    ProgressIndicatorKt.CircularProgressIndicator(2, 0, 390, 24, ButtonColors.contentColor(impl), 0L, impl, mod)
                    impl.end(false)
                } else {
                    impl.startReplaceableGroup(1068498085)
                    TextKt.Text(StringResources.get(R.string.location_picker_send_oneshot, impl), null, 0L, 0L, null, FontWeight.W500, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 196608, 0, 131038)
                    impl.end(false)
                }
            }
            6 -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val impl = composer as ComposerImpl
                if (state.value as Boolean) {
                    impl.startReplaceableGroup(2095943892)
                    val mod = SizeKt.size(modifier, 16f)
                    ProgressIndicatorKt.CircularProgressIndicator(2, 0, 390, 24, ButtonColors.contentColor(impl), 0L, impl, mod)
                    impl.end(false)
                } else {
                    impl.startReplaceableGroup(2095944134)
                    TextKt.Text(StringResources.get(R.string.common_save, impl), null, ButtonColors.contentColor(impl), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 0, 0, 131066)
                    impl.end(false)
                }
            }
            7 -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // Build the QR code icon once and cache it
                var icon: ImageVector? = IconDefaults.qrIcon2
                if (icon == null) {
                    val builder = ImageVector.Builder("Filled.QrCode2", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fill = SolidColor(Color.Black)
                    // All the squares and bars go into one path with one fill, so each subpath
                    // must start with moveTo and end with close.
                    val path = PathBuilder()
                    path.moveTo(15.0f, 21.0f)
                    path.horizontalLineToRelative(-2.0f)
                    path.verticalLineToRelative(-2.0f)
                    path.horizontalLineToRelative(2.0f)
                    path.verticalLineTo(21.0f)
                    path.close()
                    path.moveTo(13.0f, 14.0f)
                    path.horizontalLineToRelative(-2.0f)
                    path.verticalLineToRelative(5.0f)
                    path.horizontalLineToRelative(2.0f)
                    path.verticalLineTo(14.0f)
                    path.close()
                    path.moveTo(21.0f, 12.0f)
                    path.horizontalLineToRelative(-2.0f)
                    path.verticalLineToRelative(4.0f)
                    path.horizontalLineToRelative(2.0f)
                    path.verticalLineTo(12.0f)
                    path.close()
                    path.moveTo(19.0f, 10.0f)
                    path.horizontalLineToRelative(-2.0f)
                    path.verticalLineToRelative(2.0f)
                    path.horizontalLineToRelative(2.0f)
                    path.verticalLineTo(10.0f)
                    path.close()
                    path.moveTo(7.0f, 12.0f)
                    path.horizontalLineTo(5.0f)
                    path.verticalLineToRelative(2.0f)
                    path.horizontalLineToRelative(2.0f)
                    path.verticalLineTo(12.0f)
                    path.close()
                    path.moveTo(5.0f, 10.0f)
                    path.horizontalLineTo(3.0f)
                    path.verticalLineToRelative(2.0f)
                    path.horizontalLineToRelative(2.0f)
                    path.verticalLineTo(10.0f)
                    path.close()
                    path.moveTo(12.0f, 5.0f)
                    path.horizontalLineToRelative(2.0f)
                    path.verticalLineTo(3.0f)
                    path.horizontalLineToRelative(-2.0f)
                    path.verticalLineTo(5.0f)
                    path.close()
                    path.moveTo(4.5f, 4.5f)
                    path.verticalLineToRelative(3.0f)
                    path.horizontalLineToRelative(3.0f)
                    path.verticalLineToRelative(-3.0f)
                    path.horizontalLineTo(4.5f)
                    path.close()
                    path.moveTo(9.0f, 9.0f)
                    path.horizontalLineTo(3.0f)
                    path.verticalLineTo(3.0f)
                    path.horizontalLineToRelative(6.0f)
                    path.verticalLineTo(9.0f)
                    path.close()
                    path.moveTo(4.5f, 16.5f)
                    path.verticalLineToRelative(3.0f)
                    path.horizontalLineToRelative(3.0f)
                    path.verticalLineToRelative(-3.0f)
                    path.horizontalLineTo(4.5f)
                    path.close()
                    path.moveTo(9.0f, 21.0f)
                    path.horizontalLineTo(3.0f)
                    path.verticalLineToRelative(-6.0f)
                    path.horizontalLineToRelative(6.0f)
                    path.verticalLineTo(21.0f)
                    path.close()
                    path.moveTo(16.5f, 4.5f)
                    path.verticalLineToRelative(3.0f)
                    path.horizontalLineToRelative(3.0f)
                    path.verticalLineToRelative(-3.0f)
                    path.horizontalLineTo(16.5f)
                    path.close()
                    path.moveTo(21.0f, 9.0f)
                    path.horizontalLineToRelative(-6.0f)
                    path.verticalLineTo(3.0f)
                    path.horizontalLineToRelative(6.0f)
                    path.verticalLineTo(9.0f)
                    path.close()
                    path.moveTo(19.0f, 19.0f)
                    path.verticalLineToRelative(-3.0f)
                    path.lineToRelative(-4.0f, 0.0f)
                    path.verticalLineToRelative(2.0f)
                    path.horizontalLineToRelative(2.0f)
                    path.verticalLineToRelative(3.0f)
                    path.horizontalLineToRelative(4.0f)
                    path.verticalLineToRelative(-2.0f)
                    path.horizontalLineTo(19.0f)
                    path.close()
                    path.moveTo(17.0f, 12.0f)
                    path.lineToRelative(-4.0f, 0.0f)
                    path.verticalLineToRelative(2.0f)
                    path.horizontalLineToRelative(4.0f)
                    path.verticalLineTo(12.0f)
                    path.close()
                    path.moveTo(13.0f, 10.0f)
                    path.horizontalLineTo(7.0f)
                    path.verticalLineToRelative(2.0f)
                    path.horizontalLineToRelative(2.0f)
                    path.verticalLineToRelative(2.0f)
                    path.horizontalLineToRelative(2.0f)
                    path.verticalLineToRelative(-2.0f)
                    path.horizontalLineToRelative(2.0f)
                    path.verticalLineTo(10.0f)
                    path.close()
                    path.moveTo(14.0f, 9.0f)
                    path.verticalLineTo(7.0f)
                    path.horizontalLineToRelative(-2.0f)
                    path.verticalLineTo(5.0f)
                    path.horizontalLineToRelative(-2.0f)
                    path.verticalLineToRelative(4.0f)
                    path.lineTo(14.0f, 9.0f)
                    path.close()
                    path.moveTo(6.75f, 5.25f)
                    path.horizontalLineToRelative(-1.5f)
                    path.verticalLineToRelative(1.5f)
                    path.horizontalLineToRelative(1.5f)
                    path.verticalLineTo(5.25f)
                    path.close()
                    path.moveTo(6.75f, 17.25f)
                    path.horizontalLineToRelative(-1.5f)
                    path.verticalLineToRelative(1.5f)
                    path.horizontalLineToRelative(1.5f)
                    path.verticalLineTo(17.25f)
                    path.close()
                    path.moveTo(18.75f, 5.25f)
                    path.horizontalLineToRelative(-1.5f)
                    path.verticalLineToRelative(1.5f)
                    path.horizontalLineToRelative(1.5f)
                    path.verticalLineTo(5.25f)
                    path.close()
                    ImageVector.Builder.addPath(builder, path.nodes, 0, fill)
                    icon = builder.build()
                    IconDefaults.qrIcon2 = icon
                }
                val hint = ButtonColors.hint(composer)
                IconKt.Icon(icon, null, SizeKt.size(modifier, 18f), hint, composer, 432, 0)
                androidx.compose.foundation.layout.a_2.d(SizeKt.width(modifier, 6f), composer)
                // When state is false the label offers the QR view. When it is true, the label
                // offers the numbers.
                val res = if (!(state.value as Boolean)) R.string.verify_show_qr else showNumbers
                TextKt.Text(StringResources.get(res, composer), null, ButtonColors.hint(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
            }
            8 -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // When state is false the label offers the emoji view. When it is true, the label
                // offers the numbers.
                val res = if (!(state.value as Boolean)) R.string.verify_show_emoji else showNumbers
                TextKt.Text(StringResources.get(res, composer), null, ButtonColors.color(composer), ComposeUtils.sp(12), null, null, null, 0L, null, TextAlign(3), 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 130546)
            }
            9 -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val impl = composer as ComposerImpl
                if (state.value as Boolean) {
                    impl.startReplaceableGroup(947731050)
                    ProgressIndicatorKt.CircularProgressIndicator(2, 0, 390, 24, ButtonColors.contentColor(impl), 0L, impl, SizeKt.size(modifier, 22f))
                    impl.end(false)
                } else {
                    impl.startReplaceableGroup(947731173)
                    TextKt.Text(StringResources.get(R.string.cloud_pwd_save, impl), null, ButtonColors.contentColor(impl), ComposeUtils.sp(16), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 3072, 0, 131058)
                    impl.end(false)
                }
            }
            10 -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val impl = composer as ComposerImpl
                if (state.value as Boolean) {
                    impl.startReplaceableGroup(1918259402)
                    ProgressIndicatorKt.CircularProgressIndicator(2, 0, 390, 24, ButtonColors.contentColor(impl), 0L, impl, SizeKt.size(modifier, 22f))
                    impl.end(false)
                } else {
                    impl.startReplaceableGroup(1918259529)
                    TextKt.Text(StringResources.get(R.string.recovery_restore_wallet, impl), null, ButtonColors.contentColor(impl), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 0, 0, 131066)
                    impl.end(false)
                }
            }
            11 -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val impl = composer as ComposerImpl
                if (state.value as Boolean) {
                    impl.startReplaceableGroup(1918255113)
                    ProgressIndicatorKt.CircularProgressIndicator(2, 0, 390, 24, ButtonColors.contentColor(impl), 0L, impl, SizeKt.size(modifier, 22f))
                    impl.end(false)
                } else {
                    impl.startReplaceableGroup(1918255240)
                    TextKt.Text(StringResources.get(R.string.recovery_create_backup, impl), null, ButtonColors.contentColor(impl), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 0, 0, 131066)
                    impl.end(false)
                }
            }
            14 -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // The label reads "downloading" while state is true and shows the download action
                // otherwise.
                val res = if (state.value as Boolean) R.string.ai_vision_downloading else R.string.ai_vision_download_btn
                TextKt.Text(StringResources.get(res, composer), null, ButtonColors.hint(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
            }
            15 -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val impl = composer as ComposerImpl
                if (state.value as Boolean) {
                    impl.startReplaceableGroup(1384791133)
                    TextKt.Text(StringResources.get(R.string.ai_testing, impl), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 0, 0, 131070)
                    impl.end(false)
                } else {
                    impl.startReplaceableGroup(1384791200)
                    TextKt.Text(StringResources.get(R.string.ai_test, impl), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 0, 0, 131070)
                    impl.end(false)
                }
            }
            16 -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // The shown value follows state: the "on" text when true, the "off" text when
                // false.
                val res = if (state.value as Boolean) R.string.settings_battery_state_on else R.string.settings_battery_state_off
                SettingsKt.settingsValue(0, composer, StringResources.get(res, composer))
            }
            17 -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // Kind 17 shows state's String as is. A null value is passed straight to Text.
                TextKt.Text(state.value as String?, null, 0L, ComposeUtils.sp(22), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131062)
            }
            else -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // With no server running, the label offers to start sharing. While a server
                // exists, it offers to stop.
                val res = if ((state.value as LanShareServer?) == null) R.string.share_app_lan_start else R.string.share_app_lan_stop
                TextKt.Text(StringResources.get(res, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            }
        }
    }

    /**
     * This is kind 0. A spinner sized 20 replaces the submit label while state is true, and each
     * branch uses its own group key.
     */
    private fun renderModerationButton(scope: RowScope, composer: Composer, flags: Int) {
        if ((flags and 0x51) == 16) {
            val impl = composer as ComposerImpl
            if (impl.skipping) {
                impl.skipToGroupEnd()
                return
            }
        }
        val impl = composer as ComposerImpl
        if (state.value as Boolean) {
            impl.startReplaceableGroup(1286386433)
            ProgressIndicatorKt.CircularProgressIndicator(2, 0, 390, 24, ButtonColors.contentColor(impl), 0L, impl, SizeKt.size(Modifier, 20f))
            impl.end(false)
        } else {
            impl.startReplaceableGroup(1286386604)
            TextKt.Text(StringResources.get(R.string.moderation_submit, impl), null, ButtonColors.contentColor(impl), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 0, 0, 131066)
            impl.end(false)
        }
    }
}
