package app.chat.ui

// Kinds 0-4, 6-11 and 16-19 of app.chat.ui.ComposeContentLambda (action-button labels and spinners, the
// pending-contact and "All" lazy rows, the storage total card), moved out of ComposeContentLambda.kt:
// nothing creates these kinds (only kinds 5, 12-15 are created: the about screen, the location picker's send button, the AI settings' buttons), and they name
// classes written nowhere (common.IconDefaults/SettingsKt/ShareContentKt, share.LanShareServer,
// zones.ZoneHelpers, ContactsUiKt.PendingContactRow...). Their lines go back into that class.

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

// invoke(p1, p2, p3), when (kind):
fun ComposeContentLambda.invokeMovedKinds(p1: Any?, p2: Any?, p3: Any?) {
        // Each branch casts p1 to the scope its body needs, p2 to Composer, and p3 to Number
        // before taking its Int. A wrong scope type makes the cast throw ClassCastException, and a
        // null p3 also makes its cast throw.
        when (kind) {
            // Kind 0 goes through renderActionButton, which hands it on to renderModerationButton,
            // so all RowScope kinds share one entry point.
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
            // Kind 2 is the only listed kind that takes a LazyItemScope. In renderLazyItem it
            // draws a pending-contact row, not the "All" row.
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
            6 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            7 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            8 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            9 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            10 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            11 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            16 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            17 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            18 -> renderActionButton(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
            // Kind 19 is the only kind here that takes a ColumnScope. Passing a RowScope or
            // LazyItemScope for it throws at the cast.
            19 -> renderCardContent(p1 as ColumnScope, p2 as Composer, (p3 as Number).toInt())
            else -> {
                // Any kind not listed above, such as 5 or 12, lands here. In renderLazyItem every
                // kind other than 2 draws the "All" row, so p1 must then be a LazyItemScope or
                // this cast throws.
                val cp = p1 as LazyItemScope
                val composer = p2 as Composer
                renderLazyItem(cp, composer, (p3 as Number).toInt())
            }
        }
}

// class members:
    /**
     * This body is for lazy list items. Kind 2 draws a pending-contact row. Every other kind that
     * reaches here draws the "All" selection row.
     */
    fun renderLazyItem(scope: LazyItemScope, composer: Composer, flags: Int) {
        // Both branches run the same early-skip test before touching state, so a skipped item does
        // not read state.value at all.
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
                // The String read above goes in as the last argument, and the leading 0 goes in as
                // the flags. The divider below is emitted after the row inside the same item, so
                // the two scroll together.
                ContactsUiKt.PendingContactRow(0, composer, value)
                // Each contact row is followed by a 0.5 divider, so the last item also ends with a
                // divider.
                DividerKt.Divider(null, 0.5f, ButtonColors.dividerColor(composer), composer, 48, 1)
            }
            else -> {
                // For example, flags 16 gives 16 and 0x51 = 16, so the body may be skipped, while
                // flags 17 gives 17 and falls through to draw the row even when the composer is
                // skipping.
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
                // The cast to ComposerImpl is needed for the group and remembered-value calls that
                // follow. A Composer of another class throws ClassCastException here.
                val impl = composer as ComposerImpl
                // The remembered lambda lives inside this keyed group, so its slot stays matched
                // to the "All" row across recompositions.
                impl.startReplaceableGroup(-1567394726)
                // rememberedValue returns Composer.Empty when the slot holds nothing yet, such as
                // on the first composition, and the lambda is then built by
                // ComposeHelper.rememberSelectLambda with code 18.
                val obj = impl.rememberedValue()
                // The select lambda is created once per slot and then reused, and it captures
                // state.
                val onSelect = (if (obj === Composer.Empty) ComposeHelper.rememberSelectLambda(state, 18, impl) else obj) as () -> Unit
                // This closes the group opened at the startReplaceableGroup call above. The row
                // itself is emitted after the group, outside it.
                impl.end(false)
                // The row's label is the fixed text "All", not a string resource. The Boolean
                // computed above decides whether the row shows as selected.
                ShareContentKt.settingsRow("All", text, onSelect, impl, 390)
            }
        }
    }


// renderCardContent, when (kind):
fun ComposeContentLambda.renderMovedCardContent(scope: ColumnScope, composer: Composer, flags: Int) {
        // The plain Modifier is the base for the column modifier and is also handed to
        // ComposeHelper.spacedValue below.
        val modifier = Modifier
        // The when has only an else branch, so every kind that calls this function draws the same
        // storage card.
        when (kind) {
            else -> {
                // The same skip test as the other bodies: only when the masked flags equal 16 and
                // the composer is skipping does the card return without emitting its column.
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val columnModifier = androidx.compose.foundation.layout.a_2.o(modifier, 16f)
                // The policy stacks the two Text children from the top and aligns them to the
                // start edge.
                val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                val impl = composer as ComposerImpl
                // Emit the column layout node inline
                val keyHash = impl.compoundKeyHash
                val localMap = impl.currentCompositionLocalMap
                // The modifier is materialized against this composer before the node exists, so
                // composed modifiers resolve in the current composition.
                val materialized = ComposedModifierKt.materializeModifier(composer, columnModifier)
                // The constructor is only called when the composer is inserting, that is when the
                // column has no node yet.
                val factory = ComposeUiNode.Constructor
                // An applier that is not an Applier makes ComposeUtils.invalidApplier run before
                // any node is started.
                if (impl.applier !is Applier<*>) {
                    ComposeUtils.invalidApplier()
                }
                // startReusableNode has to come before createNode or useNode. Every Updater.set
                // call below writes to the node opened here, so moving a setter above this line
                // would target the wrong node.
                impl.startReusableNode()
                // While inserting, a fresh node is built from the factory. Otherwise useNode picks
                // up the node already in the slot table, and the setters below update it in place.
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                // The measure policy and the resolved locals are set on every pass. Updater.set
                // skips the write when the new value equals the one already stored.
                Updater.set(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater.set(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written only on insert, or when the remembered value differs
                // from the current compoundKeyHash, so an unchanged position costs no write.
                if (impl.inserting || impl.rememberedValue() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, impl, keyHash, setKeyHash)
                }
                // The modifier is set last, after the measure policy, the locals and the key hash,
                // all on the same node.
                Updater.set(composer, materialized, ComposeUiNode.SetModifier)
                // The label comes from R.string.settings_storage_total at 13 sp in
                // ButtonColors.color. It is the first child of the column.
                TextKt.Text(StringResources.get(R.string.settings_storage_total, composer), null, ButtonColors.color(composer), ComposeUtils.sp(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
                // The breakdown is read through spacedValue, which also places a 6 gap after the
                // "total" label.
                val sb = ComposeHelper.spacedValue(modifier, 6f, composer, state) as StorageBreakdown?
                val total = if (sb != null) sb.database + sb.attachments + sb.voice + sb.whisperModel + sb.other else 0L
                // The total is the sum of the five fields of the breakdown, or 0 when there is
                // none. For example, database 1000, attachments 2000, voice 0, whisperModel 500
                // and other 500 give 4000, which NumberUtils.formatBytes then turns into text
                // shown at 28 sp and weight W600.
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
        // One plain Modifier is shared by all branches as the base for their size, height and
        // width modifiers.
        val modifier = Modifier
        // This label is shared by kinds 7 and 8, and each uses it when its state is true.
        val showNumbers = R.string.verify_show_numbers

        // Kinds 1, 6, 9, 10 and 11 and kind 0's renderModerationButton follow one pattern: a
        // Boolean state chooses between a CircularProgressIndicator and a text label. They differ
        // only in the indicator size, the label resource and the colour passed.
        when (kind) {
            0 -> renderModerationButton(scope, composer, flags)
            // Kind 1 is the cloud password submit button. State must hold a Boolean, or the cast
            // in the branch test throws.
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
                    // Only the height is limited here, to 18, while kinds 0, 6, 9, 10 and 11 use
                    // SizeKt.size. This indicator also passes 0L for its colour, where those kinds
                    // pass ButtonColors.contentColor.
                    ProgressIndicatorKt.CircularProgressIndicator(2, 0, 390, 26, 0L, 0L, impl, SizeKt.height(modifier, 18f))
                    impl.end(false)
                } else {
                    impl.startReplaceableGroup(-1698142983)
                    // The label is R.string.cloud_pwd_submit with 0L for colour and size, unlike
                    // the save and recovery labels, which take ButtonColors.contentColor.
                    TextKt.Text(StringResources.get(R.string.cloud_pwd_submit, impl), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 0, 0, 131070)
                    impl.end(false)
                }
            }
            // Kind 3 does not read state.value directly. It hands the whole state to
            // ZoneHelpers.isWifiOnly and uses the answer only to pick the colour.
            3 -> {
                if ((flags and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // The label is fetched before the colour group opens, so the string lookup stays
                // outside both keyed groups.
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
                // The text is drawn after the group has closed. Only the colour lookup sits inside
                // the keyed group.
                TextKt.Text(label, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
            }
            // Kind 4 draws an 18 size QR icon, a 6 wide gap and the R.string.helper_show_qr label.
            // The icon and the label colours both follow whether state holds a Bitmap.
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
                // The null test runs on every composition, but the builder code below runs only
                // until PendingIcons.icon has been set once.
                if (icon == null) {
                    // The icon uses a 24 by 24 size and viewport, so all path coordinates below
                    // fall between 0 and 24.
                    val builder = ImageVector.Builder("Filled.QrCode", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    // The paths are filled black. Icon draws them with the tint passed at its call
                    // below, so the black does not show as such.
                    val black = Color.Black
                    val topLeft = PathBuilder()
                    // Each finder square is an 8 by 8 outline with a 4 by 4 hole. For example, the
                    // top left one spans 3..11 on both axes, and its hole spans 5..9.
                    topLeft.moveTo(3.0f, 11.0f)
                    // Traced from (3, 11): right 8 to (11, 11), up to (11, 3), left to (3, 3), and
                    // down back to (3, 11).
                    topLeft.horizontalLineToRelative(8.0f)
                    topLeft.verticalLineTo(3.0f)
                    topLeft.horizontalLineTo(3.0f)
                    topLeft.verticalLineTo(11.0f)
                    topLeft.close()
                    // The hole runs (5, 5), (9, 5), (9, 9), (5, 9), the opposite turning direction
                    // from the outer square, which keeps it empty under a nonzero fill rule.
                    // Reversing either loop would fill it in under that rule.
                    topLeft.moveTo(5.0f, 5.0f)
                    topLeft.horizontalLineToRelative(4.0f)
                    topLeft.verticalLineToRelative(4.0f)
                    topLeft.horizontalLineTo(5.0f)
                    topLeft.verticalLineTo(5.0f)
                    topLeft.close()
                    ImageVector.Builder.addPath(builder, topLeft.nodes, 0, SolidColor(black))
                    val bottomLeft = PathBuilder()
                    // This is the same shape shifted down by 10: the outer square spans x 3..11
                    // and y 13..21, traced from (3, 21) with a relative up of 8.
                    bottomLeft.moveTo(3.0f, 21.0f)
                    bottomLeft.horizontalLineToRelative(8.0f)
                    bottomLeft.verticalLineToRelative(-8.0f)
                    bottomLeft.horizontalLineTo(3.0f)
                    bottomLeft.verticalLineTo(21.0f)
                    bottomLeft.close()
                    // The hole spans x 5..9 and y 15..19, which is the top-left hole moved down by
                    // 10.
                    bottomLeft.moveTo(5.0f, 15.0f)
                    bottomLeft.horizontalLineToRelative(4.0f)
                    bottomLeft.verticalLineToRelative(4.0f)
                    bottomLeft.horizontalLineTo(5.0f)
                    bottomLeft.verticalLineTo(15.0f)
                    bottomLeft.close()
                    ImageVector.Builder.addPath(builder, bottomLeft.nodes, 0, SolidColor(black))
                    val topRight = PathBuilder()
                    // The top-right square starts at its top-left corner (13, 3). It runs down 8
                    // to (13, 11), right 8 to (21, 11), up to (21, 3) and back, so it covers x
                    // 13..21 and y 3..11.
                    topRight.moveTo(13.0f, 3.0f)
                    topRight.verticalLineToRelative(8.0f)
                    topRight.horizontalLineToRelative(8.0f)
                    topRight.verticalLineTo(3.0f)
                    topRight.horizontalLineTo(13.0f)
                    topRight.close()
                    // The hole covers x 15..19 and y 5..9, traced from (19, 9) left to (15, 9), up
                    // to (15, 5), right to (19, 5) and back down.
                    topRight.moveTo(19.0f, 9.0f)
                    topRight.horizontalLineToRelative(-4.0f)
                    topRight.verticalLineTo(5.0f)
                    topRight.horizontalLineToRelative(4.0f)
                    topRight.verticalLineTo(9.0f)
                    topRight.close()
                    // Each square goes in as its own path, and every one uses the same black fill
                    // and the same 0 passed after the nodes.
                    ImageVector.Builder.addPath(builder, topRight.nodes, 0, SolidColor(black))
                    // Each dot is a 2 by 2 square starting at the point in its name. For example,
                    // dot19x19 covers 19..21 on both axes.
                    val dot19x19 = ArrayList<PathNode>(32)
                    // Traced: from (19, 19) right 2 to (21, 19), down 2 to (21, 21), left 2 to
                    // (19, 21). Close then draws the fourth side back to the start, so no fourth
                    // line node is needed.
                    dot19x19.add(PathNode.MoveTo(19.0f, 19.0f))
                    dot19x19.add(PathNode.RelativeHorizontalTo(2.0f))
                    dot19x19.add(PathNode.RelativeVerticalTo(2.0f))
                    dot19x19.add(PathNode.RelativeHorizontalTo(-2.0f))
                    // Close is a single object shared by every dot path.
                    val close = PathNode.Close
                    dot19x19.add(close)
                    // Eight dot paths follow the same node pattern, at (19, 19), (13, 13), (15,
                    // 15), (13, 17), (15, 19), (17, 17), (17, 13) and (19, 15). Together they fill
                    // the lower-right area x 13..21, y 13..21 that no finder square covers.
                    ImageVector.Builder.addPath(builder, dot19x19, 0, SolidColor(black))
                    // The 32 is only the initial capacity of the list. Each dot adds 5 nodes.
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
                    // build turns the three squares and eight dots into one ImageVector with
                    // eleven paths.
                    icon = builder.build()
                    // The cache is written only after build has returned, so PendingIcons.icon is
                    // either null or the finished icon.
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
                // The icon is drawn at 18 with the colour chosen above, as the first child of the
                // button's row.
                IconKt.Icon(icon, null, SizeKt.size(modifier, 18f), color, composer, 432, 0)
                androidx.compose.foundation.layout.a_2.d(SizeKt.width(modifier, 6f), composer)
                // The label comes from R.string.helper_show_qr and is fetched between the icon and
                // its own colour choice.
                val label = StringResources.get(R.string.helper_show_qr, composer)
                val color2: Long
                // The Bitmap test is run a second time with new group keys, so the label's colour
                // group is separate from the icon's, even though both read the same state.
                if (state.value as Bitmap? != null) {
                    impl.startReplaceableGroup(1122937059)
                    color2 = ButtonColors.titleColor(composer)
                } else {
                    impl.startReplaceableGroup(1122937081)
                    color2 = ButtonColors.color(composer)
                }
                impl.end(false)
                // The label is drawn after its colour group closes, with the colour chosen by the
                // second Bitmap test.
                TextKt.Text(label, null, color2, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
            }
            // Kind 6 is the save button. While state is true, a 16 size indicator in
            // ButtonColors.contentColor replaces the R.string.common_save label.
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
            // Kind 7 draws an 18 size icon in the hint colour, a 6 wide gap, and a label that
            // flips between the QR and numbers texts with state.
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
                // This cache is separate from PendingIcons.icon and holds a different icon, named
                // Filled.QrCode2.
                if (icon == null) {
                    val builder = ImageVector.Builder("Filled.QrCode2", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fill = SolidColor(Color.Black)
                    // All the squares and bars go into one path with one fill, so each subpath
                    // must start with moveTo and end with close.
                    val path = PathBuilder()
                    // The first subpath is a 2 by 2 block: from (15, 21) left to (13, 21), up to
                    // (13, 19), right to (15, 19) and back down, covering x 13..15 and y 19..21.
                    path.moveTo(15.0f, 21.0f)
                    path.horizontalLineToRelative(-2.0f)
                    path.verticalLineToRelative(-2.0f)
                    path.horizontalLineToRelative(2.0f)
                    path.verticalLineTo(21.0f)
                    path.close()
                    // A 2 wide bar from (13, 14) to (11, 14), down to (11, 19) and back, covering
                    // x 11..13 and y 14..19.
                    path.moveTo(13.0f, 14.0f)
                    path.horizontalLineToRelative(-2.0f)
                    path.verticalLineToRelative(5.0f)
                    path.horizontalLineToRelative(2.0f)
                    path.verticalLineTo(14.0f)
                    path.close()
                    // These two blocks cover x 19..21, y 12..16 and x 17..19, y 10..12.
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
                    // horizontalLineTo here is absolute, so the block runs from x 7 to x 5 and
                    // covers x 5..7, y 12..14. The next one covers x 3..5, y 10..12.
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
                    // A block at x 12..14, y 3..5, traced right then up from (12, 5).
                    path.moveTo(12.0f, 5.0f)
                    path.horizontalLineToRelative(2.0f)
                    path.verticalLineTo(3.0f)
                    path.horizontalLineToRelative(-2.0f)
                    path.verticalLineTo(5.0f)
                    path.close()
                    // The hole of the top-left finder, x 4.5..7.5 and y 4.5..7.5, is drawn before
                    // its outer square. It turns the opposite way from that square, which starts
                    // at the moveTo to (9, 9) and covers x 3..9, y 3..9.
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
                    // The bottom-left finder repeats that pattern: a hole at x 4.5..7.5, y
                    // 16.5..19.5 inside an outer square at x 3..9, y 15..21.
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
                    // The top-right finder has its hole at x 16.5..19.5, y 4.5..7.5 inside an
                    // outer square at x 15..21, y 3..9.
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
                    // An eight-sided shape traced (19, 19), (19, 16), (15, 16), (15, 18), (17,
                    // 18), (17, 21), (21, 21), (21, 19). lineToRelative with a 0 y step draws the
                    // same line as a horizontal move.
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
                    // A 4 by 2 bar covering x 13..17, y 12..14.
                    path.moveTo(17.0f, 12.0f)
                    path.lineToRelative(-4.0f, 0.0f)
                    path.verticalLineToRelative(2.0f)
                    path.horizontalLineToRelative(4.0f)
                    path.verticalLineTo(12.0f)
                    path.close()
                    // A T shape: the top bar spans x 7..13, y 10..12, and the stem spans x 9..11,
                    // y 12..14.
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
                    // An L shape traced (14, 9), (14, 7), (12, 7), (12, 5), (10, 5), (10, 9). The
                    // absolute lineTo back to (14, 9) meets the start before close.
                    path.moveTo(14.0f, 9.0f)
                    path.verticalLineTo(7.0f)
                    path.horizontalLineToRelative(-2.0f)
                    path.verticalLineTo(5.0f)
                    path.horizontalLineToRelative(-2.0f)
                    path.verticalLineToRelative(4.0f)
                    path.lineTo(14.0f, 9.0f)
                    path.close()
                    // A 1.5 square at x 5.25..6.75, y 5.25..6.75, centred on 6, the middle of the
                    // top-left finder's 3..9 span. The next two do the same for the bottom-left
                    // and top-right finders.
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
                    // Every subpath above goes into a single addPath call, so the whole icon
                    // shares one fill, unlike the eleven separate paths of kind 4's icon.
                    ImageVector.Builder.addPath(builder, path.nodes, 0, fill)
                    icon = builder.build()
                    IconDefaults.qrIcon2 = icon
                }
                // The hint colour is looked up once for the icon and again inside the Text call
                // below. Both draw in the same colour.
                val hint = ButtonColors.hint(composer)
                IconKt.Icon(icon, null, SizeKt.size(modifier, 18f), hint, composer, 432, 0)
                androidx.compose.foundation.layout.a_2.d(SizeKt.width(modifier, 6f), composer)
                // When state is false the label offers the QR view. When it is true, the label
                // offers the numbers.
                val res = if (!(state.value as Boolean)) R.string.verify_show_qr else showNumbers
                // The text's colour is the same hint colour as the icon's, unlike kind 8, which
                // uses ButtonColors.color.
                TextKt.Text(StringResources.get(res, composer), null, ButtonColors.hint(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
            }
            // Kind 8 has no icon. It shows only the emoji-or-numbers label at 12 sp, with the
            // TextAlign value 3 and ButtonColors.color.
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
            // Kind 9 is the cloud password save button: a 22 size indicator while state is true,
            // otherwise R.string.cloud_pwd_save at 16 sp.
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
            // Kinds 10 and 11 differ only in their group keys and labels:
            // R.string.recovery_restore_wallet here, R.string.recovery_create_backup in kind 11.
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
            // Kind 16 does not call Text itself. It passes the chosen on or off string to
            // SettingsKt.settingsValue with 0 as its flags.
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
                // The string is looked up before settingsValue is called, so a change of state
                // swaps the resource id and the lookup.
                SettingsKt.settingsValue(0, composer, StringResources.get(res, composer))
            }
            // Kind 17 shows the String held in state at 22 sp, with 0L for colour.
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
                // This branch serves kind 18 and any other kind that reaches renderActionButton
                // without a branch of its own. State must then hold a LanShareServer or null.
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
                // The label is drawn with 0L for colour and size, like kind 1's submit label.
                TextKt.Text(StringResources.get(res, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            }
        }
    }

    /**
     * This is kind 0. A spinner sized 20 replaces the submit label while state is true, and each
     * branch uses its own group key.
     */
    private fun renderModerationButton(scope: RowScope, composer: Composer, flags: Int) {
        // The same early-skip test as the other bodies. It runs here because renderActionButton
        // passes kind 0 through before testing anything.
        if ((flags and 0x51) == 16) {
            val impl = composer as ComposerImpl
            if (impl.skipping) {
                impl.skipToGroupEnd()
                return
            }
        }
        // State must hold a Boolean here. A null or any other type makes the cast in the branch
        // test throw.
        val impl = composer as ComposerImpl
        if (state.value as Boolean) {
            impl.startReplaceableGroup(1286386433)
            // This indicator builds its size modifier on Modifier directly, since this function
            // has no shared modifier value, and takes the button's content colour.
            ProgressIndicatorKt.CircularProgressIndicator(2, 0, 390, 24, ButtonColors.contentColor(impl), 0L, impl, SizeKt.size(Modifier, 20f))
            impl.end(false)
        } else {
            impl.startReplaceableGroup(1286386604)
            // The label is R.string.moderation_submit in ButtonColors.contentColor, the same
            // colour as the spinner it takes turns with.
            TextKt.Text(StringResources.get(R.string.moderation_submit, impl), null, ButtonColors.contentColor(impl), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 0, 0, 131066)
            impl.end(false)
        }
    }
