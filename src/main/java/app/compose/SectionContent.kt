/*
 * Draws one of many small Compose UI pieces, chosen by an integer, and in one mode computes where
 * a menu's scale animation starts. A SectionContent instance pairs a shared MutableState with a
 * sectionType. invoke either does the menu geometry (type 0) or treats its two arguments as a
 * Composer and a change mask and hands them to render. render switches on the type to a button,
 * text, icon, text field or a hand-built Row/Column/Box. Most of those bodies first test the skip
 * bits of the mask. Where a widget needs a callback, they keep it in the composer's remembered
 * slot inside a replace group, so the same instance survives recompositions, and they all read or
 * act on the one state holder.
 */
package app.compose

import account.AccountContent
import account.AccountPatterns
import actions.RememberActions
import buttons.Buttons
import callbacks.StateCallback
import chat.ChatContent
import chat.ChatPanelContent
import com.bratenor.messenger.foss.R
import common.CloseIcon
import common.SearchIcon
import common.Strings
import composables.Composables
import contacts.ContactsContent
import contacts.ContactsPatterns
import dialogs.ClearDialogContent
import dialogs.ConfirmDialogContent
import dialogs.EditDialogContent
import graphics.Colors
import graphics.Shapes
import graphics.SolidColor
import graphics.TransformOrigin
import helpers.RememberHelpers
import home.HomeContent
import iconbuttons.IconButtons
import app.core.ArrowBackIcon
import icons.BooleanStates
import icons.KeyboardIcon
import icons.MoodIcon
import icons.PersonAddIcon
import kotlin.jvm.internal.Lambda
import layout.Arrangements
import layout.Boxes
import layout.Columns
import layout.Rows
import members.MembersContent
import modifiers.ComposedModifiers
import node.NodeSetters
import paths.PathStart
import profile.ProfileContent
import app.effects.Applier
import app.effects.Composer
import runtime.ComposerCompanion
import app.effects.ComposerImpl
import app.effects.MutableState
import search.SearchContent
import settings.SettingsAction
import settings.SettingsLabels
import shape.RoundedCorners
import text.FontWeights
import theme.AppColors
import ui.Alignments
import ui.EmptyModifier
import unit.IntRect
import updater.Updater
import vector.ImageVector
import vector.ImageVectorBuilder
import vector.PathBuilder
import vector.VectorDefaults

/**
 * A two-argument function object (Lambda arity 2). state is the single value holder that every
 * branch reads, passes to a callback or, for type 0, overwrites. sectionType is fixed at
 * construction and picks the branch in both invoke and render, so one class serves many call sites
 * that each supply their own number.
 */
class SectionContent(
    @JvmField val state: MutableState<Any?>,
    @JvmField val sectionType: Int
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    /**
     * Shows the state's text only when it has visible characters. This body masks the change flags
     * with 3, not 0xb like the other bodies: with changed = 2 or 6 the masked value is 2, so a
     * composer that reports skipping jumps to the group end. With changed = 3 the masked value is
     * 3 and the text is emitted again.
     */
    private fun showTextIfNotBlank(composer: Composer, changed: Int) {
        if ((changed and 3) == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.skipping) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        val current = state
        // The value must be a non-null CharSequence for this check, and a String for the call
        // below. An empty or whitespace-only value such as "   " emits nothing, so the caller's
        // slot is left with no text node.
        if (!(current.value as CharSequence).isBlank()) {
            // Every optional text parameter is passed as null or 0; the trailing 131070 mask tells
            // the text call which of those to replace with its defaults.
            Texts.text(current.value as String, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                null, composer, 0, 0, 131070)
        }
    }

    /**
     * Confirm button for a dialog. The first pass builds its click callback from state and the tag
     * 10; later passes reuse that stored object.
     */
    private fun dialogConfirmButton(composer: Composer, changed: Int) {
        // Skip check shared by most bodies: masking with 0xb keeps bits 0, 1 and 3. For changed =
        // 2 or 6 the result is 2, which means nothing this body depends on is known to have
        // changed, so a skipping composer can jump past it. For changed = 10 the result is 10 and
        // the button is emitted again.
        if ((changed and 0xb) == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.skipping) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        val composerImpl = composer as ComposerImpl
        // The replace group keyed by this constant scopes the remembered slot below. Another body
        // that uses a different key cannot read this callback by mistake.
        composerImpl.startReplaceGroup(2145896404)
        var remembered = composerImpl.rememberedValue()
        // ComposerCompanion.empty is the sentinel for a slot that has never been written, which
        // happens only on the first composition of this group.
        if (remembered === ComposerCompanion.empty) {
            remembered = StateCallback(state, 10)
            composerImpl.updateRememberedValue(remembered)
        }
        // The slot holds whatever this group stored earlier. With a stable group key that is the
        // StateCallback created above, so the cast to Function0 holds.
        val onClick = remembered as Function0<*>
        // The group is closed before the button is emitted, so the button's own groups sit beside
        // the remembered slot, not inside it.
        composerImpl.end(false)
        // The 805306374 and 510 masks are passed unchanged to the button call.
        Buttons.textButton(onClick, null, false, null, null, null, null, null, null, ConfirmDialogContent.confirmLabel,
            composerImpl, 805306374, 510)
    }

    /**
     * Emits a text button labelled EditDialogContent.saveLabel, but only while the state string is
     * non-empty.
     */
    private fun clearButtonIfNotEmpty(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.skipping) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        val current = state
        // A length test, not a blank test. A single space still shows the button, and an empty
        // string emits nothing, so the replace group below is skipped on that pass.
        if ((current.value as String).length > 0) {
            val composerImpl = composer as ComposerImpl
            composerImpl.startReplaceGroup(1798781990)
            val remembered = composerImpl.rememberedValue()
            // RememberHelpers.rememberClearAction is asked for a callback only while the slot
            // still holds the sentinel. Any other stored value is used as it is.
            val onClick = (if (remembered === ComposerCompanion.empty) RememberHelpers.rememberClearAction(current, 12, composerImpl) else remembered) as Function0<*>
            composerImpl.end(false)
            Buttons.textButton(onClick, null, false, null, null, null, null, null, null, EditDialogContent.saveLabel,
                composerImpl, 805306374, 510)
        }
    }

    /**
     * Confirm button for the clear dialog. It uses the same remember pattern as the dialog confirm
     * body, but with its own group key and the tag 14, so the two keep separate callbacks.
     */
    private fun clearDialogConfirmButton(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.skipping) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        val composerImpl = composer as ComposerImpl
        composerImpl.startReplaceGroup(1722840438)
        var remembered = composerImpl.rememberedValue()
        if (remembered === ComposerCompanion.empty) {
            // Built once per group instance. Later recompositions hand the same StateCallback to
            // the button, so the button sees an unchanged lambda.
            remembered = StateCallback(state, 14)
            composerImpl.updateRememberedValue(remembered)
        }
        val onClick = remembered as Function0<*>
        composerImpl.end(false)
        Buttons.textButton(onClick, null, false, null, null, null, null, null, null, ClearDialogContent.confirmLabel,
            composerImpl, 805306374, 510)
    }

    /**
     * Text button labelled SettingsLabels.resetLabel, with a StateCallback built from state and
     * tag 28 and remembered on first composition.
     */
    private fun settingsTextButton(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.skipping) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        val composerImpl = composer as ComposerImpl
        composerImpl.startReplaceGroup(191842659)
        var remembered = composerImpl.rememberedValue()
        if (remembered === ComposerCompanion.empty) {
            remembered = StateCallback(state, 28)
            composerImpl.updateRememberedValue(remembered)
        }
        val onClick = remembered as Function0<*>
        composerImpl.end(false)
        Buttons.textButton(onClick, null, false, null, null, null, null, null, null, SettingsLabels.resetLabel,
            composerImpl, 805306374, 510)
    }

    /**
     * Filled button for settings. It is labelled SettingsLabels.applyLabel and uses accent-based
     * colours and a rounded shape, and its click callback is SettingsAction(state, 1), created
     * once and then reused.
     */
    private fun settingsFilledButton(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.skipping) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        val contentPadding = ButtonStyles.contentPadding
        val colors = ButtonStyles.colors(AppColors.accent(composer), 0L, composer, 14)
        // RoundedCorners.of(10) sets the button shape. Colours and shape are computed on every
        // pass; only the click callback is remembered.
        val shape = RoundedCorners.of(10)
        val composerImpl = composer as ComposerImpl
        composerImpl.startReplaceGroup(1768321231)
        var remembered = composerImpl.rememberedValue()
        if (remembered === ComposerCompanion.empty) {
            remembered = SettingsAction(state, 1)
            composerImpl.updateRememberedValue(remembered)
        }
        val onClick = remembered as Function0<*>
        composerImpl.end(false)
        // Unlike the text-button bodies, this one passes shape and colours explicitly, which is
        // why its last mask is 486 rather than 510.
        Buttons.button(onClick, null, false, shape, colors, null, null, null, null, SettingsLabels.applyLabel,
            composerImpl, 805306374, 486)
    }

    /**
     * Extended floating action button that uses HomeContent's text and icon, accent and on-accent
     * colours, and a SettingsAction(state, 3) click callback kept in the remembered slot.
     */
    private fun extendedFab(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.skipping) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        // Both colours are read from the theme before the replace group opens, so the group holds
        // only the callback slot.
        val containerColor = AppColors.accent(composer)
        val contentColor = AppColors.onAccent(composer)
        val text = HomeContent.fabText
        val icon = HomeContent.fabIcon
        val composerImpl = composer as ComposerImpl
        composerImpl.startReplaceGroup(-927492087)
        var remembered = composerImpl.rememberedValue()
        if (remembered === ComposerCompanion.empty) {
            remembered = SettingsAction(state, 3)
            composerImpl.updateRememberedValue(remembered)
        }
        val onClick = remembered as Function0<*>
        composerImpl.end(false)
        // Arguments go in the order text, icon, click and then the container and content colours.
        // The 438 and 824 masks are passed unchanged.
        FloatingActionButtons.extended(text, icon, onClick, null, false, null, containerColor, contentColor, null, null,
            composerImpl, 438, 824)
    }

    /**
     * Text button labelled HomeContent.dismissLabel. Its click callback SettingsAction(state, 7)
     * is created on the first pass and reused afterwards.
     */
    private fun homeTextButton(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.skipping) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        val composerImpl = composer as ComposerImpl
        composerImpl.startReplaceGroup(-1225977936)
        var remembered = composerImpl.rememberedValue()
        if (remembered === ComposerCompanion.empty) {
            remembered = SettingsAction(state, 7)
            composerImpl.updateRememberedValue(remembered)
        }
        val onClick = remembered as Function0<*>
        composerImpl.end(false)
        Buttons.textButton(onClick, null, false, null, null, null, null, null, null, HomeContent.dismissLabel,
            composerImpl, 805306374, 510)
    }

    /**
     * Text button labelled ChatContent.okLabel, with a remembered SettingsAction(state, 8) as its
     * click callback.
     */
    private fun chatTextButton(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.skipping) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        val composerImpl = composer as ComposerImpl
        composerImpl.startReplaceGroup(23437254)
        var remembered = composerImpl.rememberedValue()
        if (remembered === ComposerCompanion.empty) {
            remembered = SettingsAction(state, 8)
            composerImpl.updateRememberedValue(remembered)
        }
        val onClick = remembered as Function0<*>
        composerImpl.end(false)
        Buttons.textButton(onClick, null, false, null, null, null, null, null, null, ChatContent.okLabel,
            composerImpl, 805306374, 510)
    }

    /**
     * Single text field bound to the state string, using the theme's primary text, accent and
     * outline colours. Typing goes through a setter built from state.
     */
    private fun outlinedInputField(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.skipping) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        val current = state
        // The displayed text is read straight from state on each composition, so the field shows
        // whatever the setter last wrote.
        val value = current.value as String
        val fieldModifier = androidx.compose.foundation.layout.d_2.e(EmptyModifier.instance, 1.0f)
        val defaults = FieldDefaults.instance
        val cursorColor = AppColors.accent(composer)
        val outlineColor = AppColors.outline(composer)
        // The first two colour arguments are both the primary text colour. The accent is the
        // cursor colour and the outline colour is fifth, and 2147477500 is the defaults mask for
        // the colours call.
        val colors = FieldDefaults.colors(AppColors.textPrimary(composer), AppColors.textPrimary(composer), 0L,
            cursorColor, outlineColor, composer, 2147477500)
        val composerImpl = composer as ComposerImpl
        composerImpl.startReplaceGroup(23436087)
        // composerImpl.changed records the state object in its own slot on every pass. Keeping
        // this call ahead of rememberedValue means the slot order is the same on every
        // composition.
        val stateChanged = composerImpl.changed(current)
        val remembered = composerImpl.rememberedValue()
        // The setter is rebuilt when the state holder itself changed or the slot is still empty.
        // Swapping in a different MutableState therefore gives a setter bound to the new holder,
        // while a stable holder keeps the old setter.
        val onValueChange = (if (stateChanged || remembered === ComposerCompanion.empty) RememberHelpers.rememberSetter(current, 18, composerImpl) else remembered) as Function1<*, *>
        composerImpl.end(false)
        // The true flag and the four trailing masks are passed unchanged to the text field.
        TextFields.textField(value, onValueChange, fieldModifier, false, false, null, null, null, null, null, null, null,
            null, false, null, null, null, true, 0, 0, null, null, colors, composerImpl, 384, 12582912, 0, 4063224)
    }

    /**
     * Emits the UI for the current sectionType. Each case returns right after its body, so exactly
     * one branch runs per call. Types 1 to 10 go to the private helpers above, 11 to 28 are
     * written inline, and any other value falls to the profile close button.
     */
    fun render(composer: Composer, changed: Int) {
        // Cached once so each inline branch compares remembered slots against the same sentinel.
        val empty = ComposerCompanion.empty
        val modifier = EmptyModifier.instance
        // Copied into locals so the long branches below read them without repeated field access.
        val index = this.sectionType
        val current = state
        // The numbering here is separate from the tags handed to the callback factories. Case 10,
        // for example, uses the tags 18 for its setter.
        when (index) {
            1 -> {
                // The helpers do their own skip checks with the same mask, so the dispatch itself
                // does not inspect changed.
                showTextIfNotBlank(composer, changed)
                return
            }
            2 -> {
                dialogConfirmButton(composer, changed)
                return
            }
            3 -> {
                clearButtonIfNotEmpty(composer, changed)
                return
            }
            4 -> {
                clearDialogConfirmButton(composer, changed)
                return
            }
            5 -> {
                settingsTextButton(composer, changed)
                return
            }
            6 -> {
                settingsFilledButton(composer, changed)
                return
            }
            7 -> {
                extendedFab(composer, changed)
                return
            }
            8 -> {
                homeTextButton(composer, changed)
                return
            }
            9 -> {
                chatTextButton(composer, changed)
                return
            }
            10 -> {
                outlinedInputField(composer, changed)
                return
            }
            // Cancel button for chat, using ChatContent.cancelLabel and a callback from
            // RememberHelpers.rememberAction with tag 10.
            11 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceGroup(23437866)
                val remembered = composerImpl.rememberedValue()
                // The factory runs only while the slot holds the sentinel. The cast assumes a
                // Function0 is stored under this group key.
                val onClick = (if (remembered === empty) RememberHelpers.rememberAction(current, 10, composerImpl) else remembered) as Function0<*>
                composerImpl.end(false)
                Buttons.textButton(onClick, null, false, null, null, null, null, null, null, ChatContent.cancelLabel,
                    composerImpl, 805306374, 510)
                return
            }
            // A clickable row: a tinted circle holding a person-add icon, followed by a
            // medium-weight label. The Row and the Box are emitted as layout nodes by hand instead
            // of through a layout call.
            12 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // The click callback is remembered after this modifier is made and before it is
                // used in the chain below, so the replace group sits between the modifier steps.
                val fillWidth = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceGroup(-333681972)
                val remembered = composerImpl.rememberedValue()
                val onClick = (if (remembered === empty) RememberHelpers.rememberAction(current, 14, composerImpl) else remembered) as Function0<*>
                composerImpl.end(false)
                // The remembered onClick is attached here, so the whole row, not just the icon,
                // reacts to the tap.
                val clickable = androidx.compose.foundation.a_2.m(fillWidth, false, null, onClick, 7)
                // The same 12f value is passed again to the call that comes before the label text.
                val spacing = 12f
                val padded = androidx.compose.foundation.layout.a_2.p(clickable, 14f, spacing)
                val verticalAlignment = Alignments.centerVertically
                // Row node holding the avatar circle and the label
                val rowPolicy = Rows.rowMeasurePolicy(Arrangements.start, verticalAlignment, composerImpl, 48)
                // The key hash and composition locals are captured before the node starts, so they
                // describe the position of the row in the composition.
                val rowKeyHash = composerImpl.compoundKeyHash
                val rowLocals = composerImpl.currentCompositionLocalMap()
                val rowModifier = ComposedModifiers.materialize(composerImpl, padded)
                val nodeFactory = NodeSetters.nodeFactory
                // Computed once and reused for the nested box check, since both nodes are emitted
                // through the same composer.
                val hasApplier = composerImpl.applier is Applier<*>
                if (!hasApplier) {
                    Composables.invalidApplier()
                }
                // On first composition (inserting) a new node comes from NodeSetters.nodeFactory.
                // On later passes the existing node is reused, and the Updater.set calls below
                // then only push values that differ.
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                val setMeasurePolicy = NodeSetters.setMeasurePolicy
                // The measure policy, locals and modifier must be set inside the open node so they
                // apply to the row rather than to its parent.
                Updater.set(composerImpl, rowPolicy, setMeasurePolicy)
                val setLocals = NodeSetters.setCompositionLocals
                Updater.set(composerImpl, rowLocals, setLocals)
                val setKeyHash = NodeSetters.setCompositeKeyHash
                // The key hash is written when the node is new or when the remembered hash
                // differs, for example after the row moves to another position in the composition.
                if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                }
                val setModifier = NodeSetters.setModifier
                // The modifier is set last, after the policy, locals and key hash.
                Updater.set(composerImpl, rowModifier, setModifier)
                // Built from a 32f size argument, RoundedCorners.circle and the accent colour at
                // alpha 0.18 over Shapes.rectangle, which gives a translucent accent disc behind
                // the icon.
                val circleModifier = androidx.compose.foundation.a_2.f(androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.d_2.o(modifier,
                        32f), RoundedCorners.circle), Colors.withAlpha(AppColors.accent(composerImpl), 0.18f), Shapes.rectangle)
                // Box node for the circular icon background
                val boxPolicy = Boxes.boxMeasurePolicy(Alignments.center, false)
                // The box takes its own key hash and locals, read after the row node has opened,
                // so they reflect its nested position.
                val boxKeyHash = composerImpl.compoundKeyHash
                val boxLocals = composerImpl.currentCompositionLocalMap()
                val boxModifier = ComposedModifiers.materialize(composerImpl, circleModifier)
                if (!hasApplier) {
                    Composables.invalidApplier()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                Updater.set(composerImpl, boxPolicy, setMeasurePolicy)
                Updater.set(composerImpl, boxLocals, setLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                }
                Updater.set(composerImpl, boxModifier, setModifier)
                // The vector is built at most once and stored in PersonAddIcon.cached, so every
                // later composition skips the path work.
                var icon = PersonAddIcon.cached
                if (icon == null) {
                    // Named "Filled.PersonAdd" with 24 by 24 sizes. The path coordinates below are
                    // in that 24-unit space.
                    val builder = ImageVectorBuilder("Filled.PersonAdd", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fillType = VectorDefaults.defaultFillType
                    val fill = SolidColor(Colors.black)
                    // The first subpath is a circle of radius 4 centred at (15,8). Starting at
                    // (15,12), the relative curves reach (19,8), (15,4), (11,8) and then return to
                    // (15,12).
                    val path = PathStart.moveTo(15.0f, 12.0f)
                    path.curveToRelative(2.21f, 0.0f, 4.0f, -1.79f, 4.0f, -4.0f)
                    path.reflectiveCurveToRelative(-1.79f, -4.0f, -4.0f, -4.0f)
                    path.reflectiveCurveToRelative(-4.0f, 1.79f, -4.0f, 4.0f)
                    path.reflectiveCurveToRelative(1.79f, 4.0f, 4.0f, 4.0f)
                    path.close()
                    path.moveTo(6.0f, 10.0f)
                    path.lineTo(6.0f, 7.0f)
                    path.lineTo(4.0f, 7.0f)
                    path.verticalLineToRelative(3.0f)
                    path.lineTo(1.0f, 10.0f)
                    path.verticalLineToRelative(2.0f)
                    path.horizontalLineToRelative(3.0f)
                    path.verticalLineToRelative(3.0f)
                    path.horizontalLineToRelative(2.0f)
                    path.verticalLineToRelative(-3.0f)
                    path.horizontalLineToRelative(3.0f)
                    path.verticalLineToRelative(-2.0f)
                    path.lineTo(6.0f, 10.0f)
                    path.close()
                    path.moveTo(15.0f, 14.0f)
                    path.curveToRelative(-2.67f, 0.0f, -8.0f, 1.34f, -8.0f, 4.0f)
                    path.verticalLineToRelative(2.0f)
                    path.horizontalLineToRelative(16.0f)
                    path.verticalLineToRelative(-2.0f)
                    path.curveToRelative(0.0f, -2.66f, -5.33f, -4.0f, -8.0f, -4.0f)
                    path.close()
                    // Only the accumulated nodes go into the builder, with a black solid fill. The
                    // tint passed to the icon call replaces that colour when drawing.
                    ImageVectorBuilder.addPath(builder, path.nodes, 0, fill)
                    icon = builder.build()
                    // Written back only after build succeeds, so a failed build leaves the cache
                    // null and the next pass tries again.
                    PersonAddIcon.cached = icon
                }
                val tint = AppColors.accent(composerImpl)
                // The icon has a null content description and an 18f size argument, with accent
                // tint, and it sits inside the 32f circle.
                Icons.icon(icon, null, androidx.compose.foundation.layout.d_2.o(modifier, 18f), tint, composerImpl, 432, 0)
                // Closes the box node. This must happen before the spacer and the text are
                // emitted, or they would become children of the circle instead of siblings in the
                // row.
                composerImpl.end(true)
                // Receives the same spacing value as the padding call above.
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(modifier, spacing), composerImpl)
                // Label in the primary text colour and FontWeights.medium. The 131034 mask marks
                // colour and weight as supplied.
                Texts.text("\u0414\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0443\u0447\u0430\u0441\u0442\u043d\u0438\u043a\u0430",
                    null, AppColors.textPrimary(composerImpl), 0L, null, FontWeights.medium, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composerImpl, 196614, 0, 131034)
                // Closes the row node that was opened by startReusableNode.
                composerImpl.end(true)
                return
            }
            // Close button for chat, using ChatContent.closeLabel and a
            // RememberHelpers.rememberAction callback with tag 17.
            13 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceGroup(861186830)
                val remembered = composerImpl.rememberedValue()
                val onClick = (if (remembered === empty) RememberHelpers.rememberAction(current, 17, composerImpl) else remembered) as Function0<*>
                composerImpl.end(false)
                Buttons.textButton(onClick, null, false, null, null, null, null, null, null, ChatContent.closeLabel,
                    composerImpl, 805306374, 510)
                return
            }
            // Toggle icon. When the state is set (by BooleanStates.isSet) it shows a keyboard
            // glyph, otherwise a mood glyph, in accent colour.
            14 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // Assigned in both branches before use. Each branch reads or fills its own static
                // cache.
                var icon: ImageVector?
                if (BooleanStates.isSet(current)) {
                    // Lazily built and cached in KeyboardIcon.cached, so the path is constructed
                    // at most once until something clears that field.
                    icon = KeyboardIcon.cached
                    if (icon == null) {
                        val builder = ImageVectorBuilder("Filled.Keyboard", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = VectorDefaults.defaultFillType
                        val fill = SolidColor(Colors.black)
                        val path = PathBuilder()
                        // The outer subpath is a rectangle from (2,5) to (22,19) with 2-unit
                        // rounded corners. The later subpaths are 2x2 key squares, for example
                        // (11,8) to (13,10), and the last is an 8x2 bar from (8,15) to (16,17).
                        path.moveTo(20.0f, 5.0f)
                        path.lineTo(4.0f, 5.0f)
                        path.curveToRelative(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f)
                        path.lineTo(2.0f, 17.0f)
                        path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.horizontalLineToRelative(16.0f)
                        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.lineTo(22.0f, 7.0f)
                        path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        path.close()
                        path.moveTo(11.0f, 8.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineToRelative(2.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.lineTo(11.0f, 8.0f)
                        path.close()
                        path.moveTo(11.0f, 11.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineToRelative(2.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.close()
                        path.moveTo(8.0f, 8.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineToRelative(2.0f)
                        path.lineTo(8.0f, 10.0f)
                        path.lineTo(8.0f, 8.0f)
                        path.close()
                        path.moveTo(8.0f, 11.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineToRelative(2.0f)
                        path.lineTo(8.0f, 13.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.close()
                        // These square subpaths mix absolute lineTo and relative moves but keep
                        // the same 2-unit size. The key at (5,11) spans to (7,13).
                        path.moveTo(7.0f, 13.0f)
                        path.lineTo(5.0f, 13.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineToRelative(2.0f)
                        path.close()
                        path.moveTo(7.0f, 10.0f)
                        path.lineTo(5.0f, 10.0f)
                        path.lineTo(5.0f, 8.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineToRelative(2.0f)
                        path.close()
                        // The bar spans x 8 to 16 between y 15 and 17.
                        path.moveTo(16.0f, 17.0f)
                        path.lineTo(8.0f, 17.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.horizontalLineToRelative(8.0f)
                        path.verticalLineToRelative(2.0f)
                        path.close()
                        path.moveTo(16.0f, 13.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineToRelative(2.0f)
                        path.close()
                        path.moveTo(16.0f, 10.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.lineTo(14.0f, 8.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineToRelative(2.0f)
                        path.close()
                        path.moveTo(19.0f, 13.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineToRelative(2.0f)
                        path.close()
                        path.moveTo(19.0f, 10.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.lineTo(17.0f, 8.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineToRelative(2.0f)
                        path.close()
                        // Added as one path with a black fill. The icon tint applied later sets
                        // the colour.
                        ImageVectorBuilder.addPath(builder, path.nodes, 0, fill)
                        icon = builder.build()
                        KeyboardIcon.cached = icon
                    }
                } else {
                    // The mood glyph has its own cache in MoodIcon.cached, so switching the toggle
                    // back and forth builds each vector only once.
                    icon = MoodIcon.cached
                    if (icon == null) {
                        // The mood vector is named "Filled.Mood" and uses the same 24-unit space
                        // as the keyboard icon.
                        val builder = ImageVectorBuilder("Filled.Mood", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = VectorDefaults.defaultFillType
                        val fill = SolidColor(Colors.black)
                        // The outer ring is a circle of radius about 10 centred at (12,12). The
                        // second subpath, a radius-8 circle, is the inner outline inside it.
                        val path = PathStart.moveTo(11.99f, 2.0f)
                        path.curveTo(6.47f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                        path.reflectiveCurveToRelative(4.47f, 10.0f, 9.99f, 10.0f)
                        path.curveTo(17.52f, 22.0f, 22.0f, 17.52f, 22.0f, 12.0f)
                        path.reflectiveCurveTo(17.52f, 2.0f, 11.99f, 2.0f)
                        path.close()
                        path.moveTo(12.0f, 20.0f)
                        path.curveToRelative(-4.42f, 0.0f, -8.0f, -3.58f, -8.0f, -8.0f)
                        path.reflectiveCurveToRelative(3.58f, -8.0f, 8.0f, -8.0f)
                        path.reflectiveCurveToRelative(8.0f, 3.58f, 8.0f, 8.0f)
                        path.reflectiveCurveToRelative(-3.58f, 8.0f, -8.0f, 8.0f)
                        path.close()
                        // The eyes are radius-1.5 circles centred at (15.5,9.5) and (8.5,9.5).
                        // Each starts at the bottom point, for example (15.5,11).
                        path.moveTo(15.5f, 11.0f)
                        path.curveToRelative(0.83f, 0.0f, 1.5f, -0.67f, 1.5f, -1.5f)
                        path.reflectiveCurveTo(16.33f, 8.0f, 15.5f, 8.0f)
                        path.reflectiveCurveTo(14.0f, 8.67f, 14.0f, 9.5f)
                        path.reflectiveCurveToRelative(0.67f, 1.5f, 1.5f, 1.5f)
                        path.close()
                        path.moveTo(8.5f, 11.0f)
                        path.curveToRelative(0.83f, 0.0f, 1.5f, -0.67f, 1.5f, -1.5f)
                        path.reflectiveCurveTo(9.33f, 8.0f, 8.5f, 8.0f)
                        path.reflectiveCurveTo(7.0f, 8.67f, 7.0f, 9.5f)
                        path.reflectiveCurveTo(7.67f, 11.0f, 8.5f, 11.0f)
                        path.close()
                        // The mouth curves from (12,17.5) to (17.11,14), runs straight to
                        // (6.89,14) and curves back.
                        path.moveTo(12.0f, 17.5f)
                        path.curveToRelative(2.33f, 0.0f, 4.31f, -1.46f, 5.11f, -3.5f)
                        path.lineTo(6.89f, 14.0f)
                        path.curveToRelative(0.8f, 2.04f, 2.78f, 3.5f, 5.11f, 3.5f)
                        path.close()
                        // Builder, fill and cache handling are the same as for the keyboard glyph.
                        ImageVectorBuilder.addPath(builder, path.nodes, 0, fill)
                        icon = builder.build()
                        MoodIcon.cached = icon
                    }
                }
                // The content description is chosen with a direct Boolean cast, so the state here
                // must hold a non-null Boolean. The icon choice above goes through
                // BooleanStates.isSet instead.
                Icons.icon(icon,
                    if (current.value as Boolean)
                        "\u041a\u043b\u0430\u0432\u0438\u0430\u0442\u0443\u0440\u0430"
                    else "\u042d\u043c\u043e\u0434\u0437\u0438", null, AppColors.accent(composer), composer, 0, 4)
                return
            }
            // Text button labelled ChatPanelContent.applyLabel, with a
            // RememberActions.rememberAction callback for tag 5.
            15 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceGroup(245867585)
                val remembered = composerImpl.rememberedValue()
                // The factory is from RememberActions, not RememberHelpers, and receives the
                // composer so it can do its own slot handling.
                val onClick = (if (remembered === empty) RememberActions.rememberAction(current, 5, composerImpl) else remembered) as Function0<*>
                composerImpl.end(false)
                Buttons.textButton(onClick, null, false, null, null, null, null, null, null, ChatPanelContent.applyLabel,
                    composerImpl, 805306374, 510)
                return
            }
            // Column with a hint line and a text field below it, bound to the state. The column
            // node is emitted by hand, like the row in case 12.
            16 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // The policy is built from a top arrangement, start alignment and an empty
                // modifier, so the column has no modifier of its own.
                val columnPolicy = Columns.columnMeasurePolicy(Arrangements.top, Alignments.start, composer, 0)
                val composerImpl = composer as ComposerImpl
                // The key hash and locals are read before the node opens. They then go through the
                // same set-on-insert-or-change logic as the row.
                val keyHash = composerImpl.compoundKeyHash
                val locals = composerImpl.currentCompositionLocalMap()
                val columnModifier = ComposedModifiers.materialize(composer, modifier)
                val nodeFactory = NodeSetters.nodeFactory
                // Here the applier check is inline, not cached, because only one node is opened in
                // this branch.
                if (composerImpl.applier !is Applier<*>) {
                    Composables.invalidApplier()
                }
                // inserting decides between creating a node and reusing the one already at this
                // position.
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                // The policy and locals are pushed through Updater.set, which is keyed by the
                // setter objects from NodeSetters.
                Updater.set(composer, columnPolicy, NodeSetters.setMeasurePolicy)
                Updater.set(composer, locals, NodeSetters.setCompositionLocals)
                val setKeyHash = NodeSetters.setCompositeKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }
                // The modifier is written after the key hash, in the same order as in the row
                // branch.
                Updater.set(composer, columnModifier, NodeSetters.setModifier)
                // The hint text comes from the chat_ai_brief_hint resource, shown in the secondary
                // text colour.
                val hint = Strings.resolve(R.string.chat_ai_brief_hint, composer)
                val hintColor = AppColors.textSecondary(composer)
                // The typography is read from the composition local and its smallBody style is
                // used for the hint. The 65530 mask marks colour and style as supplied.
                val typographyLocal = TypographyLocal.local
                Texts.text(hint, null, hintColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    ((composer as ComposerImpl).consume(typographyLocal) as TypographyStyles).smallBody, composer, 0, 0, 65530)
                // The text shown in the field is read through RememberHelpers.readState with the
                // state and tag 10. The result must be a String.
                val brief = RememberHelpers.readState(modifier, 10, composer, current) as String
                val fieldModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                // The setter follows the same rule as case 10: it is rebuilt when the state holder
                // changes or the slot is still empty. Here the factory tag is 20.
                composerImpl.startReplaceGroup(-1548445124)
                // Called on every pass so the changed slot stays in a fixed position ahead of
                // rememberedValue.
                val stateChanged = composerImpl.changed(current)
                val remembered = composerImpl.rememberedValue()
                val onValueChange = (if (stateChanged || remembered === empty) RememberHelpers.rememberSetter(current, 20, composerImpl) else remembered) as Function1<*, *>
                composerImpl.end(false)
                // The field gets the setter and the modifier; 6 and 2 are passed in integer
                // parameters, and the masks after composer are passed unchanged.
                TextFields.textField(brief, onValueChange, fieldModifier, false, false, null, null, null, null, null, null, null, null, false, null, null,
                    null, false, 6, 2, null, null, null, composer, 384, 905969664, 0, 7602168)
                // Closes the column node, so the hint and the field stay its only children.
                composerImpl.end(true)
                return
            }
            // Text button labelled ChatPanelContent.discardLabel, with a
            // RememberActions.rememberAction callback for tag 9.
            17 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceGroup(-1276006014)
                val remembered = composerImpl.rememberedValue()
                val onClick = (if (remembered === empty) RememberActions.rememberAction(current, 9, composerImpl) else remembered) as Function0<*>
                composerImpl.end(false)
                Buttons.textButton(onClick, null, false, null, null, null, null, null, null, ChatPanelContent.discardLabel,
                    composerImpl, 805306374, 510)
                return
            }
            // Text button labelled ChatPanelContent.doneLabel, with a
            // RememberActions.rememberAction callback for tag 21.
            18 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceGroup(-1177467145)
                val remembered = composerImpl.rememberedValue()
                val onClick = (if (remembered === empty) RememberActions.rememberAction(current, 21, composerImpl) else remembered) as Function0<*>
                composerImpl.end(false)
                Buttons.textButton(onClick, null, false, null, null, null, null, null, null, ChatPanelContent.doneLabel,
                    composerImpl, 805306374, 510)
                return
            }
            // Search toggle icon: CloseIcon while the Boolean state is true, SearchIcon while it
            // is false. Its description is always R.string.search.
            19 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // A null state value fails the Boolean cast, so this branch needs the state to be
                // initialised.
                Icons.icon(if (current.value as Boolean) CloseIcon.get() else SearchIcon.get(),
                    Strings.resolve(R.string.search, composer), null, AppColors.textPrimary(composer), composer, 0, 4)
                return
            }
            // Search text field bound to the state string and labelled SearchContent.label.
            20 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // Read on each composition, so text written by the setter shows on the next pass.
                val value = current.value as String
                val fieldModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceGroup(-428419333)
                // Here too changed is called ahead of rememberedValue, keeping the slot order
                // fixed across passes.
                val stateChanged = composerImpl.changed(current)
                val remembered = composerImpl.rememberedValue()
                // Rebuilt when the holder changes or the slot is empty; otherwise the first setter
                // from rememberSetter with tag 24 is reused.
                val onValueChange = (if (stateChanged || remembered === empty) RememberHelpers.rememberSetter(current, 24, composerImpl) else remembered) as Function1<*, *>
                composerImpl.end(false)
                // The label argument is what sets this field apart from case 10, and it is
                // reflected in the first mask, 1573248.
                TextFields.textField(value, onValueChange, fieldModifier, false, false, null, SearchContent.label, null, null, null, null, null, null, false,
                    null, null, null, true, 0, 0, null, null, null, composerImpl, 1573248, 12582912, 0, 8257464)
                return
            }
            // Clear icon button for the contacts search. It is emitted only while the state string
            // is non-empty.
            21 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val pattern = ContactsPatterns.pattern
                // With an empty string no group and no button are emitted, so the slot table for
                // this lambda is empty on that pass.
                if ((current.value as String).length > 0) {
                    val composerImpl = composer as ComposerImpl
                    composerImpl.startReplaceGroup(-1891423289)
                    val remembered = composerImpl.rememberedValue()
                    // RememberActions.rememberUpdateAction with tag 6 supplies the click callback
                    // when the slot is empty.
                    val onClick = (if (remembered === empty) RememberActions.rememberUpdateAction(current, 6, composerImpl) else remembered) as Function0<*>
                    composerImpl.end(false)
                    // The icon comes from ContactsContent.clearIcon. The 196614 and 30 masks are
                    // passed unchanged.
                    IconButtons.iconButton(onClick, null, false, null, null, ContactsContent.clearIcon, composerImpl, 196614, 30)
                }
                return
            }
            // Text button labelled ContactsContent.confirmLabel, with a rememberUpdateAction
            // callback for tag 11.
            22 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceGroup(1492187310)
                val remembered = composerImpl.rememberedValue()
                val onClick = (if (remembered === empty) RememberActions.rememberUpdateAction(current, 11, composerImpl) else remembered) as Function0<*>
                composerImpl.end(false)
                Buttons.textButton(onClick, null, false, null, null, null, null, null, null, ContactsContent.confirmLabel,
                    composerImpl, 805306374, 510)
                return
            }
            // Body text for the contacts delete confirmation, formatted with the number of items
            // in the state set.
            23 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val pattern = ContactsPatterns.pattern
                // The state must be a Set here. A set of 3 contacts passes 3 as the single format
                // argument to contacts_delete_confirm_body.
                val body = Strings.format(R.string.contacts_delete_confirm_body,
                    arrayOf<Any?>((current.value as Set<*>).size), composer)
                val bodyColor = AppColors.textSecondary(composer)
                val typographyLocal = TypographyLocal.local
                // The secondary colour and the smallBody style are supplied; the other text
                // parameters keep their defaults through the 65530 mask.
                Texts.text(body, null, bodyColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    ((composer as ComposerImpl).consume(typographyLocal) as TypographyStyles).smallBody, composer, 0, 0, 65530)
                return
            }
            // Title for the contacts screen. It shows the plain title while nothing is selected
            // and a selected-count text otherwise.
            24 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val pattern = ContactsPatterns.pattern
                val title: String
                // An empty set means no selection, which is the normal title case.
                if ((current.value as Set<*>).isEmpty()) {
                    val composerImpl = composer as ComposerImpl
                    // RememberHelpers.groupedString handles its own group with key 1492173859.
                    // That key differs from the other branch's key so their slots never collide
                    // when the selection toggles.
                    title = RememberHelpers.groupedString(composerImpl, 1492173859, R.string.contacts_title, composerImpl, false)
                } else {
                    val composerImpl = composer as ComposerImpl
                    // The group wraps only the formatting call and is closed immediately after it.
                    composerImpl.startReplaceGroup(1492173928)
                    // With 2 selected, contacts_selected_count is formatted with the argument 2.
                    title = Strings.format(R.string.contacts_selected_count, arrayOf<Any?>((current.value as Set<*>).size), composerImpl)
                    composerImpl.end(false)
                }
                // Both title variants use FontWeights.semiBold and the primary text colour.
                val weight = FontWeights.semiBold
                // The 196608 mask marks the weight as supplied, and 131034 leaves the remaining
                // optional text arguments at their defaults.
                Texts.text(title, null, AppColors.textPrimary(composer), 0L, null, weight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 196608, 0, 131034)
                return
            }
            // Navigation icon for contacts: a back arrow while nothing is selected, a close icon
            // while a selection exists. Its description is always common_back.
            25 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val pattern = ContactsPatterns.pattern
                // The icon depends on the set being empty. So with a selection the same slot shows
                // close, and tapping it is meant to work from that state.
                Icons.icon(if ((current.value as Set<*>).isEmpty()) ArrowBackIcon.get() else CloseIcon.get(),
                    Strings.resolve(R.string.common_back, composer), null, AppColors.textPrimary(composer), composer, 0, 4)
                return
            }
            // Filled invite button for members. It has the same accent colours and 10-corner shape
            // as the settings filled button, but its callback comes from rememberUpdateAction with
            // tag 18.
            26 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // Like case 6, the colours and shape are recomputed on each pass, and only the
                // callback is remembered.
                val contentPadding = ButtonStyles.contentPadding
                val colors = ButtonStyles.colors(AppColors.accent(composer), 0L, composer, 14)
                val shape = RoundedCorners.of(10)
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceGroup(-1694613091)
                val remembered = composerImpl.rememberedValue()
                // Reused unless the slot is empty. A change in the state's value does not rebuild
                // this callback.
                val onClick = (if (remembered === empty) RememberActions.rememberUpdateAction(current, 18, composerImpl) else remembered) as Function0<*>
                composerImpl.end(false)
                // Labelled MembersContent.inviteLabel. The 486 mask matches the other filled
                // button because shape and colours are supplied.
                Buttons.button(onClick, null, false, shape, colors, null, null, null, null, MembersContent.inviteLabel,
                    composerImpl, 805306374, 486)
                return
            }
            // Text button labelled AccountContent.deleteLabel, with a rememberUpdateAction
            // callback for tag 20.
            27 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceGroup(622101403)
                val remembered = composerImpl.rememberedValue()
                val onClick = (if (remembered === empty) RememberActions.rememberUpdateAction(current, 20, composerImpl) else remembered) as Function0<*>
                composerImpl.end(false)
                Buttons.textButton(onClick, null, false, null, null, null, null, null, null, AccountContent.deleteLabel,
                    composerImpl, 805306374, 510)
                return
            }
            // Hint text for the account delete confirmation, formatted with the state string as
            // its only argument.
            28 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // A one-slot argument array for the format call below.
                val args = arrayOfNulls<Any>(1)
                val accountPattern = AccountPatterns.pattern
                // The state may be null here; the nullable cast accepts that, and the next line
                // turns null into an empty string argument.
                val value = current.value as String?
                args[0] = value ?: ""
                // For example, a null value is formatted into account_delete_confirm_hint as "".
                // The text keeps its default colour and style.
                Texts.text(Strings.format(R.string.account_delete_confirm_hint, args, composer), null, 0L, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                return
            }
            else -> {
                // Any sectionType outside 1 to 28 reaches this close button, so an unexpected type
                // still renders something.
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val composerImpl = composer as ComposerImpl
                composerImpl.startReplaceGroup(292470899)
                val remembered = composerImpl.rememberedValue()
                // RememberHelpers.rememberDismissAction with tag 6 provides the callback, created
                // only while the slot is empty.
                val onClick = (if (remembered === empty) RememberHelpers.rememberDismissAction(current, 6, composerImpl) else remembered) as Function0<*>
                composerImpl.end(false)
                // Labelled ProfileContent.closeLabel and emitted with the same masks as the other
                // text buttons.
                Buttons.textButton(onClick, null, false, null, null, null, null, null, null, ProfileContent.closeLabel,
                    composerImpl, 805306374, 510)
                return
            }
        }
    }

    /**
     * The entry point for both roles. Type 0 treats the arguments as two IntRects and writes a
     * result into state; every other type treats them as a composer and a change mask.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        // Type 0 is handled only here and is never passed to render.
        when (sectionType) {
            0 -> {
                // Transform origin of a menu, placed at the centre of its overlap with the anchor bounds
                val anchorBounds = p1 as IntRect
                // The second argument is the menu's own bounds. Both rectangles must use the same
                // coordinate space for the comparisons to mean anything.
                val menuBounds = p2 as IntRect
                // Read but not used in the pivot arithmetic below.
                val margin = MenuLayout.verticalMargin
                val menuLeft = menuBounds.left
                val anchorRight = anchorBounds.right
                // pivotY starts at 1.0 and keeps that value only when the menu lies fully above
                // the anchor. The vertical branches below overwrite it in every other case.
                var pivotY = 1.0f
                val pivotX: Float
                // If the menu starts at or after the anchor's right edge, this test fails and
                // pivotX is 0, so the menu scales from its left side.
                if (menuLeft < anchorRight) {
                    val menuRight = menuBounds.right
                    val anchorLeft = anchorBounds.left
                    // If the menu ends at or before the anchor's left edge, it sits fully to the
                    // left, and pivotX = 1 puts the origin on the menu's right side.
                    if (menuRight <= anchorLeft) {
                        pivotX = 1.0f
                    } else if (menuBounds.width != 0) {
                        val menuLeftEdge = menuBounds.left
                        val max = Math.max(anchorLeft, menuLeftEdge)
                        // Example: anchor spans 100 to 200 and the menu 150 to 350 (width 200).
                        // The overlap is 150 to 200 with midpoint (200 + 150) / 2 = 175, and (175
                        // − 150) / 200 gives 0.125. The halving is integer division, so an odd sum
                        // drops its .5.
                        pivotX = ((Math.min(anchorBounds.right, menuRight) + max) / 2 - menuLeftEdge).toFloat() / menuBounds.width
                    } else {
                        // Zero-width fallback that keeps the fraction finite.
                        pivotX = 0.0f
                    }
                } else {
                    // Menu at or past the anchor's right edge.
                    pivotX = 0.0f
                }
                // The vertical axis follows the same pattern, with top and bottom in place of left
                // and right.
                val menuTop = menuBounds.top
                val anchorBottom = anchorBounds.bottom
                // A menu whose top is at or below the anchor's bottom lies beneath it, so pivotY
                // becomes 0 and it grows downward from its top edge.
                if (menuTop < anchorBottom) {
                    val menuBottom = menuBounds.bottom
                    val anchorTop = anchorBounds.top
                    // If this test fails, the menu ends at or above the anchor's top, and pivotY
                    // keeps its initial 1.0 so the menu grows upward from its bottom edge.
                    if (menuBottom > anchorTop) {
                        // A zero-height menu would divide by zero and falls back to 0.
                        if (menuBounds.height != 0) {
                            val max = Math.max(anchorTop, menuTop)
                            // Example: anchor spans 40 to 120 vertically and the menu 100 to 300
                            // (height 200). The overlap midpoint is (120 + 100) / 2 = 110, and
                            // (110 − 100) / 200 gives 0.05.
                            pivotY = ((Math.min(anchorBottom, menuBottom) + max) / 2 - menuTop).toFloat() / menuBounds.height
                        } else {
                            // Zero-height fallback.
                            pivotY = 0.0f
                        }
                    }
                } else {
                    // Menu fully below the anchor.
                    pivotY = 0.0f
                }
                // Both fractions go through the call that produces the origin value, which is then
                // wrapped in TransformOrigin.
                val origin = androidx.compose.ui.graphics.a_2.i(pivotX, pivotY)
                val transformOrigin = TransformOrigin(origin)
                // Writing to the shared state is the only output of type 0. Code that reads this
                // holder gets the new origin.
                state.value = transformOrigin
                return
            }
            else -> {
                // p2 must be a Number, and its int value becomes the change mask that render's
                // skip checks test. p1 must be a Composer or the cast throws.
                render(p1 as Composer, (p2 as Number).toInt())
                return
            }
        }
    }
}
