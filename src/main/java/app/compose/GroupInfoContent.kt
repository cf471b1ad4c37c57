/*
 * Draws the group info screen's composable pieces through one two-argument lambda type. A variant
 * number picks which piece is drawn: a list row with leading, main and trailing slots; a group
 * header with avatar and member count; a group list; a submit button; or a password form. Each
 * constructor fixes the variant and stores its arguments in five untyped slots plus a flag, in its
 * own order. invoke sends every call to render, which casts those slots back for that variant. So
 * a slot only holds the type that the same variant's constructor put there.
 */
package app.compose

import actions.SubmitLambda
import activity.ResultLauncher
import android.content.Context
import buttons.IconButtons
import app.ui.Callback
import callbacks.Callback1
import callbacks.Callback2
import chat.Group
import composition.ComposeNodes
import core.UnitValue
import dialogs.DialogSingletons
import fonts.FontWeights
import graphics.ColorValue
import graphics.ShapeDefaults
import graphics.SolidColor
import groups.Avatars
import app.chat.ui.ContextActionLambda
import groups.LaunchLambda
import icons.PhotoCameraIcon
import input.PasswordTransformation
import labels.ButtonLabelLambda
import lambdas.ComposableLambdas
import layouts.Arrangements
import layouts.BoxPolicies
import layouts.ColumnPolicies
import layouts.RowPolicies
import app.ui4.RowScope
import layouts.RowScopeInstance
import material.MaterialComponents
import modifiers.ModifierMaterializer
import nodes.NodeUpdaters
import app.effects.Applier
import app.effects.Composer
import runtime.ComposerConstants
import app.effects.ComposerImpl
import app.effects.MutableState
import screens.ScreenSingletons
import shapes.RoundedShapes
import support.ComposeSupport
import text.KeyboardOptions
import text.ListContentLambda
import theme.AppColors
import ui.Alignment
import ui.ModifierCompanion
import vector.MoveTo
import vector.PathBuilder
import vector.RelativeArcTo
import vector.RelativeMoveTo
import vector.VectorBuilder
import vector.VectorDefaults
import app.dao.ComposeHelpers
import widgets.RowContentLambda

// Composable content lambda; [variant] selects which body is rendered.
class GroupInfoContent : kotlin.jvm.internal.Lambda<Any?>, Callback2 {
    /**
     * Set once by the constructor: 0 is the row slots, 1 the header, 2 the list, 3 the submit
     * button, and any other value (4 here) the password form. Both render and invoke switch on it.
     */
    @JvmField
    val variant: Int
    /**
     * Untyped slot whose meaning depends on variant: each constructor writes first through fifth
     * and flag in its own order, and render reads them back with casts that must match that order.
     */
    @JvmField
    val first: Any?
    @JvmField
    val fourth: Any?
    @JvmField
    val flag: Boolean
    /**
     * For example, second holds the trailing slot in variant 0, the group in variants 1 and 2,
     * onDone in variant 3 and the password state in variant 4.
     */
    @JvmField
    val second: Any?
    @JvmField
    val fifth: Any?
    @JvmField
    val third: Any?

    constructor(leading: Callback2?, colors: ItemColors, selected: Boolean, trailing: Callback2?, content: Callback2?) : super(2) {
        // Variant 0 always stores the shared RowScope instance in fifth, and render passes it to
        // RowContentLambda with leading, trailing and content.
        val rowScope = RowScopeInstance.instance
        variant = 0
        first = leading
        fourth = colors
        flag = selected
        second = trailing
        fifth = rowScope
        third = content
    }

    /**
     * Password form: flag decides whether the action button built from context and onAction is
     * drawn below the field and error text.
     */
    constructor(message: String, showButton: Boolean, passwordState: MutableState, errorState: MutableState, context: Context, onAction: Callback) : super(2) {
        variant = 4
        first = message
        flag = showButton
        second = passwordState
        third = errorState
        fourth = context
        fifth = onAction
    }

    /**
     * Group list: group, enabled, both states, itemContent and onSelect are passed on to
     * ListContentLambda, which fills the lazy column in render.
     */
    constructor(group: Group, enabled: Boolean, listState: MutableState, itemContent: Callback2, onSelect: Callback1, dialogState: MutableState) : super(2) {
        variant = 2
        second = group
        flag = enabled
        third = listState
        first = itemContent
        fourth = onSelect
        fifth = dialogState
    }

    /**
     * Header: flag (editable) adds the launcher to the avatar box, the camera badge and the edit
     * button; with it false only the avatar, name and member count appear.
     */
    constructor(editable: Boolean, launcher: ResultLauncher, group: Group, label: String, avatarState: MutableState, editState: MutableState) : super(2) {
        variant = 1
        flag = editable
        first = launcher
        second = group
        third = label
        fourth = avatarState
        fifth = editState
    }

    /**
     * Submit button: flag is the base enabled state, and render also disables the button while
     * busyState holds true.
     */
    constructor(enabled: Boolean, onSubmit: Callback2, text: String, onDone: Callback2, busyState: MutableState, resultState: MutableState) : super(2) {
        variant = 3
        flag = enabled
        first = onSubmit
        third = text
        second = onDone
        fourth = busyState
        fifth = resultState
    }

    /**
     * changed carries the caller's Compose change bits. Each branch first masks them: a result of
     * 2 together with shouldSkip lets the branch skip to the group end without emitting anything.
     */
    fun render(composer: Composer, changed: Int) {
        val alignStart = Alignment.start
        val empty = ComposerConstants.empty
        val baseModifier = ModifierCompanion.instance
        val variant = this.variant
        val flag = this.flag
        val fifth = this.fifth
        val fourth = this.fourth
        val third = this.third
        val second = this.second
        val first = this.first
        when (variant) {
            0 -> {
                // Variant 0 masks with 3, while every other branch masks with 0xb before comparing
                // with 2.
                if ((changed and 3) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.shouldSkip()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val impl = composer as ComposerImpl
                // This replace group wraps only the optional leading slot, so the group is opened
                // and closed by end(false) whether leading is null or not.
                impl.startReplaceGroup(1264683960)
                val leading = first as Callback2?
                if (leading != null) {
                    // The leading slot is drawn with the content color set to the selected or
                    // unselected leading color, picked by flag from ItemColors.
                    val localColor = ContentColors.localContentColor
                    val colors = fourth as ItemColors
                    val color = if (flag) colors.selectedLeadingColor else colors.unselectedLeadingColor
                    ComposeNodes.provide(
                        localColor.provides(ColorValue(color)),
                        ComposableLambdas.rememberLambda(2035552199, SlotLambda(4, leading), impl),
                        impl, 56
                    )
                }
                impl.end(false)
                // The main row content always gets the selected or unselected content color,
                // whether or not leading and trailing are null.
                val localColor = ContentColors.localContentColor
                val colors = fourth as ItemColors
                val color = if (flag) colors.selectedContentColor else colors.unselectedContentColor
                val trailing = second as Callback2?
                ComposeNodes.provide(
                    localColor.provides(ColorValue(color)),
                    ComposableLambdas.rememberLambda(
                        -1728894036,
                        RowContentLambda(fifth as RowScope, leading, trailing, third as Callback2?, 3),
                        impl
                    ),
                    impl, 56
                )
                // The trailing slot is drawn only when one was given, with its own selected or
                // unselected trailing color.
                if (trailing != null) {
                    val trailingColor = if (flag) colors.selectedTrailingColor else colors.unselectedTrailingColor
                    ComposeNodes.provide(
                        localColor.provides(ColorValue(trailingColor)),
                        ComposableLambdas.rememberLambda(580312062, SlotLambda(5, trailing), impl),
                        impl, 56
                    )
                }
                return
            }
            1 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.shouldSkip()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // The header is a row holding an avatar box, then a weighted column with a title
                // row (name and optional edit button) and the member count line.
                val centerVertically = Alignment.centerVertically
                val launcher = first as ResultLauncher
                val group = second as Group
                val label = third as String
                val avatarState = fourth as MutableState
                val editState = fifth as MutableState
                val start = Arrangements.start
                val rowPolicy = RowPolicies.rowMeasurePolicy(start, centerVertically, composer, 48)
                val impl = composer as ComposerImpl
                val rowHash = impl.compoundKeyHash
                val rowLocals = impl.currentLocals()
                val rowModifier = ModifierMaterializer.materialize(composer, baseModifier)
                val factory = NodeUpdaters.nodeFactory
                // hasApplier is computed once and reused for every node below. If the applier is
                // not an Applier, each node start calls invalidApplier and then throws
                // NullPointerException.
                val hasApplier = impl.applier is Applier
                if (!hasApplier) {
                    ComposeSupport.invalidApplier()
                    throw NullPointerException()
                }
                // Every node uses the same order: startNode, create on first insertion or reuse
                // when recomposing, then set measure policy, composition locals, key hash and
                // modifier. A later end(true) closes the node.
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                val setMeasurePolicy = NodeUpdaters.setMeasurePolicy
                ComposeNodes.set(composer, rowPolicy, setMeasurePolicy)
                val setLocals = NodeUpdaters.setCompositionLocals
                ComposeNodes.set(composer, rowLocals, setLocals)
                val setKeyHash = NodeUpdaters.setCompositeKeyHash
                // The compound key hash is written only while inserting or when the remembered
                // value differs from it, so unchanged nodes skip that update.
                if (impl.inserting || impl.rememberedValue() != rowHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(rowHash, impl, rowHash, setKeyHash)
                }
                val setModifier = NodeUpdaters.setModifier
                ComposeNodes.set(composer, rowModifier, setModifier)
                val rowScope = RowScopeInstance.instance
                // The avatar box modifier is derived from baseModifier with 48f and then combined
                // with the circle shape. Avatars.avatar below is also given 48.
                val avatarModifier = androidx.compose.foundation.layout.d_2.o(baseModifier, 48f)
                val circle = RoundedShapes.circle
                var boxModifier = androidx.compose.ui.draw.a_2.b(avatarModifier, circle)
                // Only an editable header attaches a LaunchLambda around the result launcher to
                // the avatar box modifier.
                if (flag) {
                    boxModifier = androidx.compose.foundation.a_2.m(boxModifier, false, null, LaunchLambda(launcher, 1), 7)
                }
                val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignment.topStart, false)
                val boxHash = impl.compoundKeyHash
                val boxLocals = impl.currentLocals()
                val materializedBox = ModifierMaterializer.materialize(composer, boxModifier)
                if (!hasApplier) {
                    ComposeSupport.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                ComposeNodes.set(composer, boxPolicy, setMeasurePolicy)
                ComposeNodes.set(composer, boxLocals, setLocals)
                if (impl.inserting || impl.rememberedValue() != boxHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(boxHash, impl, boxHash, setKeyHash)
                }
                ComposeNodes.set(composer, materializedBox, setModifier)
                val boxScope = androidx.compose.foundation.layout.b_2.a
                // The avatar gets the group name, the label and avatarState's value cast to a
                // nullable ByteArray, so a state holding null passes null through.
                Avatars.avatar(group.name, 48, avatarState.getValue() as ByteArray?, label, composer, 560, 0)
                // This replaceable group brackets the optional badge, so the same group is opened
                // and closed by end(false) whether flag is true or not.
                impl.startReplaceableGroup(861169038)
                if (flag) {
                    // Camera badge in the corner of the avatar
                    val badgeModifier = androidx.compose.foundation.a_2.f(
                        androidx.compose.ui.draw.a_2.b(
                            androidx.compose.foundation.layout.d_2.o(boxScope.a(baseModifier, Alignment.bottomEnd), 18f),
                            circle
                        ),
                        AppColors.badgeBackground(composer), ShapeDefaults.rectangle
                    )
                    // The badge is its own box node, centered, inside the avatar box at bottomEnd.
                    // Its background is the badge color with the rectangle shape, and its modifier
                    // is combined with the circle shape.
                    val badgePolicy = BoxPolicies.boxMeasurePolicy(Alignment.center, false)
                    val badgeHash = impl.compoundKeyHash
                    val badgeLocals = impl.currentLocals()
                    val materializedBadge = ModifierMaterializer.materialize(composer, badgeModifier)
                    if (!hasApplier) {
                        ComposeSupport.invalidApplier()
                        throw NullPointerException()
                    }
                    impl.startNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    ComposeNodes.set(composer, badgePolicy, setMeasurePolicy)
                    ComposeNodes.set(composer, badgeLocals, setLocals)
                    if (impl.inserting || impl.rememberedValue() != badgeHash) {
                        org.bouncycastle.pqc.crypto.lms.a_2.n(badgeHash, impl, badgeHash, setKeyHash)
                    }
                    ComposeNodes.set(composer, materializedBadge, setModifier)
                    // The camera vector is built only when PhotoCameraIcon.cached is null and is
                    // then stored there, so later compositions reuse the same instance.
                    var photoIcon = PhotoCameraIcon.cached
                    if (photoIcon == null) {
                        // On a 24 by 24 viewport, the first path is a circle of radius 3.2 around
                        // (12,12): move to (8.8,12), then two half arcs of +6.4 and -6.4 in x.
                        val builder = VectorBuilder("Filled.PhotoCamera", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = VectorDefaults.defaultFillType
                        val black = ColorValue.black
                        val fill = SolidColor(black)
                        val nodes = ArrayList<Any>(32)
                        nodes.add(MoveTo(12.0f, 12.0f))
                        nodes.add(RelativeMoveTo(-3.2f, 0.0f))
                        nodes.add(RelativeArcTo(3.2f, 3.2f, 0.0f, true, true, 6.4f, 0.0f))
                        nodes.add(RelativeArcTo(3.2f, 3.2f, 0.0f, true, true, -6.4f, 0.0f))
                        VectorBuilder.addPath(builder, nodes, 0, fill)
                        val pathFill = SolidColor(black)
                        // The second path outlines the body from (9,2) to (22,6) with rounded
                        // corners, then a lens circle of radius 5 around (12,12), starting at
                        // (12,17) with four quarter curves.
                        val path = PathBuilder()
                        path.moveTo(9.0f, 2.0f)
                        path.lineTo(7.17f, 4.0f)
                        path.lineTo(4.0f, 4.0f)
                        path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.verticalLineToRelative(12.0f)
                        path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.horizontalLineToRelative(16.0f)
                        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.lineTo(22.0f, 6.0f)
                        path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        path.horizontalLineToRelative(-3.17f)
                        path.lineTo(15.0f, 2.0f)
                        path.lineTo(9.0f, 2.0f)
                        path.close()
                        path.moveTo(12.0f, 17.0f)
                        path.curveToRelative(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
                        path.reflectiveCurveToRelative(2.24f, -5.0f, 5.0f, -5.0f)
                        path.reflectiveCurveToRelative(5.0f, 2.24f, 5.0f, 5.0f)
                        path.reflectiveCurveToRelative(-2.24f, 5.0f, -5.0f, 5.0f)
                        path.close()
                        VectorBuilder.addPath(builder, path.nodes, 0, pathFill)
                        photoIcon = builder.build()
                        PhotoCameraIcon.cached = photoIcon
                    }
                    val tint = AppColors.badgeContent(composer)
                    // The icon has no content description and is tinted with the badge content
                    // color.
                    IconViews.icon(photoIcon, null, androidx.compose.foundation.layout.d_2.o(baseModifier, 11f), tint, composer, 432, 0)
                    // end(true) closes the badge node, which is opened only when flag is true.
                    impl.end(true)
                }
                // Closes the badge replaceable group, and end(true) then closes the avatar box
                // node.
                impl.end(false)
                impl.end(true)
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(baseModifier, 12f), composer)
                // The text column takes weight 1 with fill false in the row, so it is measured in
                // the space left after the avatar box and the 12f gap.
                val weighted = rowScope.weight(1.0f, false)
                val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, alignStart, composer, 0)
                val columnHash = impl.compoundKeyHash
                val columnLocals = impl.currentLocals()
                val materializedColumn = ModifierMaterializer.materialize(composer, weighted)
                if (!hasApplier) {
                    ComposeSupport.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                ComposeNodes.set(composer, columnPolicy, setMeasurePolicy)
                ComposeNodes.set(composer, columnLocals, setLocals)
                if (impl.inserting || impl.rememberedValue() != columnHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(columnHash, impl, columnHash, setKeyHash)
                }
                ComposeNodes.set(composer, materializedColumn, setModifier)
                // The title row is nested inside the column and uses the same start arrangement
                // and vertical centering as the outer row.
                val titleRowPolicy = RowPolicies.rowMeasurePolicy(start, centerVertically, composer, 48)
                val titleRowHash = impl.compoundKeyHash
                val titleRowLocals = impl.currentLocals()
                val materializedTitleRow = ModifierMaterializer.materialize(composer, baseModifier)
                if (!hasApplier) {
                    ComposeSupport.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                ComposeNodes.set(composer, titleRowPolicy, setMeasurePolicy)
                ComposeNodes.set(composer, titleRowLocals, setLocals)
                if (impl.inserting || impl.rememberedValue() != titleRowHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(titleRowHash, impl, titleRowHash, setKeyHash)
                }
                ComposeNodes.set(composer, materializedTitleRow, setModifier)
                val name = group.name
                val titleColor = AppColors.titleText(composer)
                val fontWeight = FontWeights.heading
                // The name also takes weight 1 within the title row, so the edit button that may
                // follow keeps its room.
                TextViews.text(
                    name, rowScope.weight(1.0f, false), titleColor, 0L, null, fontWeight, null, 0L, null, null, 0L, 0, false, 1, 0, null,
                    null, composer, 196608, 3072, 122840
                )
                // A further replaceable group brackets the optional edit button, in the same way
                // as the badge group.
                impl.startReplaceableGroup(-333687949)
                if (flag) {
                    androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(baseModifier, 6f), composer)
                    impl.startReplaceableGroup(1890538286)
                    // The edit handler is built from editState only when the remembered slot holds
                    // the empty marker; otherwise the stored value is cast and reused.
                    val remembered = impl.rememberedValue()
                    val onEdit = (if (remembered === empty) ComposeHelpers.rememberStateLambda(editState, 11, impl) else remembered) as Callback
                    impl.end(false)
                    IconButtons.iconButton(
                        onEdit, androidx.compose.foundation.layout.d_2.o(baseModifier, 28f), false, null, null, ScreenSingletons.iconButtonContent,
                        composer, 196662, 28
                    )
                }
                impl.end(false)
                impl.end(true)
                // The member line is the size of group.members followed by a fixed suffix: a group
                // with 3 members shows 3 followed by that suffix.
                val membersText = group.members.size.toString() + " \u0443\u0447\u0430\u0441\u0442\u043d\u0438\u043a(\u043e\u0432)"
                val membersColor = AppColors.secondaryText(composer)
                val typographyLocal = TypographyLocals.localTypography
                // The member line's style is the caption of the typography read from the
                // typography composition local.
                TextViews.text(
                    membersText, null, membersColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    ((composer as ComposerImpl).consume(typographyLocal) as Typography).caption, composer, 0, 0, 65530
                )
                // The first end(true) closes the text column node and the second closes the outer
                // row node.
                impl.end(true)
                impl.end(true)
                return
            }
            2 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.shouldSkip()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // The list is a lazy column whose modifier is derived from baseModifier with 0f
                // and 360f. Its content lambda receives group, flag, both states, itemContent and
                // onSelect.
                MaterialComponents.lazyColumn(
                    androidx.compose.foundation.layout.d_2.i(baseModifier, 0.0f, 360f, 1), null, null, false, null, null,
                    null, false,
                    ListContentLambda(second as Group, this.flag, third as MutableState, first as Callback2, fourth as Callback1, fifth as MutableState, 1),
                    composer, 6, 254
                )
                return
            }
            3 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.shouldSkip()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // enabled is true only when flag is true and busyState holds false. For example,
                // flag true while busy gives false, and flag false always gives false.
                val enabled: Boolean
                if (flag) {
                    val busyState = fourth as MutableState
                    enabled = !(busyState.getValue() as Boolean)
                } else {
                    enabled = false
                }
                val impl = composer as ComposerImpl
                // The click handler is rebuilt when the onSubmit or onDone instance changes, when
                // text changes, or when nothing is remembered yet. busyState and resultState are
                // not compared.
                impl.startReplaceableGroup(-883753891)
                val onSubmit = first as Callback2
                // The checks are joined with or rather than ||, so every changed call runs on
                // every composition, in the same order.
                val submitChanged = impl.changedInstance(onSubmit)
                val text = third as String
                val textChanged = submitChanged or impl.changed(text)
                val onDone = second as Callback2
                val anyChanged = textChanged or impl.changedInstance(onDone)
                val busyState = fourth as MutableState
                val resultState = fifth as MutableState
                var remembered = impl.rememberedValue()
                if (anyChanged || remembered === empty) {
                    remembered = SubmitLambda(onSubmit, text, busyState, resultState, onDone, 5)
                    impl.updateRememberedValue(remembered)
                }
                val onClick = remembered as Callback
                impl.end(false)
                // The button's label lambda gets busyState and flag, and its onClick is the
                // remembered SubmitLambda.
                MaterialComponents.button(
                    onClick, null, enabled, null, null, null, null, null, null,
                    ComposableLambdas.composableLambda(impl, 187143855, ButtonLabelLambda(busyState, flag)), impl, 805306368, 506
                )
                return
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.shouldSkip()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // The form is a single column: message text, password field, optional error text,
                // then an optional spacer and action button.
                val message = first as String
                val passwordState = second as MutableState
                val errorState = third as MutableState
                val context = fourth as Context
                val onAction = fifth as Callback
                val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, alignStart, composer, 0)
                val impl = composer as ComposerImpl
                val columnHash = impl.compoundKeyHash
                val columnLocals = impl.currentLocals()
                val columnModifier = ModifierMaterializer.materialize(composer, baseModifier)
                val factory = NodeUpdaters.nodeFactory
                if (impl.applier !is Applier) {
                    ComposeSupport.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                ComposeNodes.set(composer, columnPolicy, NodeUpdaters.setMeasurePolicy)
                ComposeNodes.set(composer, columnLocals, NodeUpdaters.setCompositionLocals)
                val setKeyHash = NodeUpdaters.setCompositeKeyHash
                if (impl.inserting || impl.rememberedValue() != columnHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(columnHash, impl, columnHash, setKeyHash)
                }
                ComposeNodes.set(composer, columnModifier, NodeUpdaters.setModifier)
                // The message is drawn at 13 sp in the secondary text color.
                TextViews.text(
                    message, null, AppColors.secondaryText(composer), ComposeSupport.sp(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 3072, 0, 131058
                )
                val spacing = 12f
                // spacing is 12f. The field's current text is the result of spacedValue for
                // passwordState, cast to a nullable String.
                val password = ComposeHelpers.spacedValue(baseModifier, spacing, composer, passwordState) as String?
                val keyboardOptions = KeyboardOptions(0, null, 8, 0, 123)
                val transformation = PasswordTransformation()
                // The field is marked as an error whenever errorState holds any non-null string,
                // an empty string included.
                val isError = (errorState.getValue() as String?) != null
                val fieldModifier = androidx.compose.foundation.layout.d_2.e(baseModifier, 1.0f)
                impl.startReplaceableGroup(726300453)
                // The value-change handler is built once from passwordState and errorState and
                // then reused, because only the empty marker triggers a rebuild.
                var remembered = impl.rememberedValue()
                if (remembered === empty) {
                    remembered = StateUpdateLambda(passwordState, errorState, 8)
                    impl.updateRememberedValue(remembered)
                }
                val onValueChange = remembered as Callback1
                impl.end(false)
                TextFieldViews.textField(
                    password, onValueChange, fieldModifier, false, false, null, DialogSingletons.fieldLabel, null, null, null, null, null, null, isError,
                    transformation, keyboardOptions, null, true, 0, 0, null, null, null, composer, 1573296, 12779520, 0, 8200120
                )
                // The error text appears only while errorState is non-null. errorText!! throws if
                // spacedValue yields null for that state.
                impl.startReplaceableGroup(726301046)
                if ((errorState.getValue() as String?) != null) {
                    val errorText = ComposeHelpers.spacedValue(baseModifier, 6f, composer, errorState) as String?
                    TextViews.text(
                        errorText!!, null, AppColors.errorText(composer), ComposeSupport.sp(12), null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, composer, 3072, 0, 131058
                    )
                }
                impl.end(false)
                impl.startReplaceableGroup(-827598971)
                // With flag set, the gap derived from spacing comes first, then the button, whose
                // ContextActionLambda wraps context and onAction.
                if (flag) {
                    androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(baseModifier, spacing), composer)
                    MaterialComponents.button(
                        ContextActionLambda(context, onAction, 2), androidx.compose.foundation.layout.d_2.e(baseModifier, 1.0f), false,
                        null, null, null, null, null, null, DialogSingletons.buttonContent, composer, 805306416, 508
                    )
                }
                impl.end(false)
                // end(true) closes the column node opened for the form.
                impl.end(true)
                return
            }
        }
    }

    /**
     * Every variant takes the same path: o1 is cast to Composer and o2 to Number for the changed
     * bits, render runs, and Unit is returned. Other argument types throw ClassCastException.
     */
    override fun invoke(o1: Any?, o2: Any?): Any? {
        val unit = UnitValue.instance
        return when (this.variant) {
            0 -> {
                render(o1 as Composer, (o2 as Number).toInt())
                unit
            }
            1 -> {
                render(o1 as Composer, (o2 as Number).toInt())
                unit
            }
            2 -> {
                render(o1 as Composer, (o2 as Number).toInt())
                unit
            }
            3 -> {
                render(o1 as Composer, (o2 as Number).toInt())
                unit
            }
            else -> {
                render(o1 as Composer, (o2 as Number).toInt())
                unit
            }
        }
    }
}
