/*
 * Renders the bodies of many composable slots through one function object that takes three
 * arguments and holds four untyped captures, read according to kind. invoke casts its arguments to
 * a receiver (a scope, padding or modifier), the Composer and the changed bits. Kinds 0 to 3 are
 * drawn inline; 6 to 11 go to drawCardSection; 4, 5 and every other kind go to drawPaddedSection.
 * Those two methods switch on kind again. Each body follows the same pattern: an optional skip
 * check, remembered values read in a fixed order, and layout nodes opened with startReusableNode
 * and closed with endGroup(true). The composer's slot table is the only shared state, so the order
 * of groups and remembered reads must match between compositions of the same kind.
 */
package app.ui3

import actions.CopyLambda
import actions.PrefetchEffectLambda
import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import builders.Messages
import buttons.Buttons
import cards.Cards
import chat.MenuAction
import chat.MenuCallback
import chat.MenuLabels
import clipboard.PhraseCopyLambda
import com.bratenor.messenger.foss.R
import common.CopyIcon
import common.EditIcon
import common.NoticeIcon
import common.PhraseCells
import common.Ranges
import common.SettingsRows
import common.TextFieldStyles
import common.ToggledOffIcon
import common.ToggledOnIcon
import composable.ComposableLambdas
import cursor.CursorAnimation
import dialogparts.DialogSlots
import dialogparts.DismissLambda
import dialogs.Dialogs
import dialogs.TaskScope
import divider.Dividers
import font.Families
import font.Weight
import format.ByteFormats
import graphics.BasicShapes
import graphics.Brush
import graphics.Colors
import graphics.SolidColor
import helper.StatsRows
import input.FieldValue
import input.OffsetMapping
import interaction.InteractionSource
import java.util.Locale
import lambdas.CursorDrawLambda
import lambdas.ResultLauncher
import lambdas.SharedElementLambda
import layout.Arrangements
import layout.BoxPolicies
import layout.ColumnPolicies
import app.ui4.ColumnScope
import layout.FloatSlotLambda
import layout.MeasureLambda
import app.ui4.PaddingValues
import layout.RowPolicies
import layout.RowScopeImpl
import layout.RowWeights
import lazy.ItemContentFactory
import lazy.PrefetchSchedulers
import lazy.PrefetchState
import lazy.SubcomposeSlotPolicy
import lazy.ViewPrefetchScheduler
import lazyitems.ItemProviderLambda
import material.ButtonStyles
import material.ClickLambda
import material.ConfirmLambda
import material.Icons
import material.MenuItems
import material.Progress
import material.TextFields
import material.TextLambda
import material.Texts
import material.Themes
import material.Typography
import material.TypographyLocal
import measure.SubcomposeLayouts
import measure.SubcomposeState
import media.DownloadRules
import media.MediaKind
import media.NetworkClass
import media.RecordingInfo
import modifiers.Materializer
import node.UiNodeSetters
import nodes.NodeUpdates
import onboarding.FieldChangeLambda
import onboarding.OnboardingSlots
import onboarding.ViewModelAction
import onboarding.ViewModelCallback
import platform.ClipboardManager
import platform.Locals
import platform.WindowInfoImpl
import profile.Avatars
import profile.LaunchLambda
import profile.StateLambda
import resources.Strings
import app.effects.Composer
import app.effects.ComposerImpl
import runtime.Effects
import app.effects.MutableState
import runtime.NodeApplier
import runtime.SnapshotIntState
import runtime.SnapshotLongState
import runtime.Slots
import app.effects.State
import saveable.SaveableStateHolder
import settings.MediaRows
import shape.CornerShapes
import sharing.SharedState
import state.ChatEntry
import state.OnboardingModel
import state.OnboardingState
import storage.StorageLambda
import strings.StringOps
import taps.ToggleLambda
import text.TextRange
import textinput.CursorBlinkTask
import textinput.KeyboardConfig
import textinput.TextFieldState
import app.compose.AppColors
import ui.Alignments
import ui.BaseModifier
import ui.Modifier
import unit.ConstraintsOps
import unit.Dp
import util.ComposeSupport

/**
 * kind alone decides how first through fourth are cast, and that cast happens inside the branch on
 * first composition, not at construction. A capture of the wrong type therefore fails with a
 * ClassCastException during composition. kind 2 returns a Modifier from invoke; every other kind
 * returns Unit.
 */
class ScreenSlotLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Reached from drawPaddedSection with kind 4. first is the OnboardingState behind every shown
     * value, second is the OnboardingModel that receives field edits and the submit action, third
     * is the avatar click handler and fourth holds the avatar bytes. The tree is a column centered
     * horizontally. It holds an avatar stack, three texts, the username field, a status row,
     * optional address, invite and error blocks, and the submit button.
     */
    private fun drawOnboardingForm(padding: PaddingValues, composer: Composer, changed: Int) {
        // If the caller left the padding bits empty, they are filled from
        // composer.changed(padding): 4 when the padding differs, 2 when it matches. The body is
        // skipped only when the masked bits equal 18 and the composer is skipping. With changed 16
        // and the same padding: 16 or 2 = 18, and 18 and 0x5b = 18, so it can skip. With a new
        // padding: 20 and 0x5b = 16, so it runs. With changed 17: 19 stays 19, so it runs.
        if (((if ((changed and 0xe) == 0) changed or (if ((composer as ComposerImpl).changed(padding)) 4 else 2) else changed) and 0x5b) == 18) {
            val impl = composer as ComposerImpl
            if (impl.isSkipping()) {
                impl.skipToGroupEnd()
                return
            }
        }
        val modifier = BaseModifier.instance
        val padded = androidx.compose.foundation.layout.a_2.n(androidx.compose.foundation.layout.d_2.c, padding)
        // The 24 is reused as the gap before the friends text and before the submit button, so
        // changing it here moves all three spacings together.
        val screenPadding = 24f
        val contentModifier = androidx.compose.foundation.layout.a_2.o(padded, screenPadding)
        val centerHorizontally = Alignments.centerHorizontally
        val state = first as OnboardingState
        val model = second as OnboardingModel
        val onAvatarAction = third as () -> Any?
        val avatarBytes = fourth as MutableState
        // The column stacks its children from the top and centers each one horizontally. This is
        // why the avatar stack and the hint line up in the middle, while the later texts override
        // it with an explicit start alignment.
        val columnPolicy = ColumnPolicies.measurePolicy(Arrangements.top, centerHorizontally, composer, 48)
        val impl = composer as ComposerImpl
        val columnKeyHash = impl.compoundKeyHash
        val columnLocals = impl.currentLocalMap()
        val columnModifier = Materializer.materialize(composer, contentModifier)
        val nodeFactory = UiNodeSetters.nodeFactory
        // Node emission that repeats for every row, column and box in this file. Key hash, local
        // map and materialized modifier are captured before the node starts. The applier must be a
        // NodeApplier, or invalidApplier runs and the call throws. A node is created while
        // inserting and reused otherwise; then policy, locals, key hash and modifier are written.
        // Each startReusableNode needs a matching endGroup(true) after the node's children, or
        // later children attach to the wrong parent.
        val hasApplier = impl.applier is NodeApplier
        if (!hasApplier) {
            ComposeSupport.invalidApplier()
            throw NullPointerException()
        }
        impl.startReusableNode()
        if (impl.inserting) {
            impl.createNode(nodeFactory)
        } else {
            impl.useNode()
        }
        val setMeasurePolicy = UiNodeSetters.setMeasurePolicy
        NodeUpdates.set(composer, columnPolicy, setMeasurePolicy)
        val setLocalMap = UiNodeSetters.setLocalMap
        NodeUpdates.set(composer, columnLocals, setLocalMap)
        val setKeyHash = UiNodeSetters.setKeyHash
        // The key hash is written only on first insertion or when the remembered value differs
        // from the current compoundKeyHash. This saves a write on ordinary recompositions while
        // keeping the node's hash current after the node moves.
        if (impl.inserting || impl.rememberedValue() != columnKeyHash) {
            org.bouncycastle.pqc.crypto.lms.a_2.n(columnKeyHash, impl, columnKeyHash, setKeyHash)
        }
        val setModifier = UiNodeSetters.setModifier
        NodeUpdates.set(composer, columnModifier, setModifier)
        // With bottomEnd alignment, the clickable avatar box and the edit badge box, which is
        // emitted second, share the lower right corner of this box. The badge therefore sits over
        // the avatar's corner.
        val avatarPolicy = BoxPolicies.boxPolicy(Alignments.bottomEnd, false)
        val avatarKeyHash = impl.compoundKeyHash
        val avatarLocals = impl.currentLocalMap()
        val avatarModifier = Materializer.materialize(composer, modifier)
        if (!hasApplier) {
            ComposeSupport.invalidApplier()
            throw NullPointerException()
        }
        impl.startReusableNode()
        if (impl.inserting) {
            impl.createNode(nodeFactory)
        } else {
            impl.useNode()
        }
        NodeUpdates.set(composer, avatarPolicy, setMeasurePolicy)
        NodeUpdates.set(composer, avatarLocals, setLocalMap)
        if (impl.inserting || impl.rememberedValue() != avatarKeyHash) {
            org.bouncycastle.pqc.crypto.lms.a_2.n(avatarKeyHash, impl, avatarKeyHash, setKeyHash)
        }
        NodeUpdates.set(composer, avatarModifier, setModifier)
        // The avatar click handler lives in its own replace group. Its remembered ClickLambda is
        // rebuilt only when onAvatarAction is a different instance or the slot still holds the
        // empty sentinel. While the handler stays the same, the clickable modifier gets the same
        // callback object on every recomposition.
        impl.startReplaceGroup(-28520768)
        val pickChanged = impl.changedInstance(onAvatarAction)
        var pickAction = impl.rememberedValue()
        val empty = Slots.empty
        if (pickChanged || pickAction === empty) {
            pickAction = ClickLambda(onAvatarAction, 8)
            impl.updateRememberedValue(pickAction)
        }
        val onPickAvatar = pickAction as () -> Any?
        impl.endGroup(false)
        // Both the avatar and the edit badge become clickable, and both wrap the same
        // onAvatarAction. Tapping either surface reaches the same handler through a different
        // ClickLambda.
        val clickableAvatar = androidx.compose.foundation.a_2.m(modifier, false, null, onPickAvatar, 7)
        val imagePolicy = BoxPolicies.boxPolicy(Alignments.topStart, false)
        val imageKeyHash = impl.compoundKeyHash
        val imageLocals = impl.currentLocalMap()
        val imageModifier = Materializer.materialize(composer, clickableAvatar)
        val applier = impl.applier
        if (applier !is NodeApplier) {
            ComposeSupport.invalidApplier()
            throw NullPointerException()
        }
        impl.startReusableNode()
        if (impl.inserting) {
            impl.createNode(nodeFactory)
        } else {
            impl.useNode()
        }
        NodeUpdates.set(composer, imagePolicy, setMeasurePolicy)
        NodeUpdates.set(composer, imageLocals, setLocalMap)
        if (impl.inserting || impl.rememberedValue() != imageKeyHash) {
            org.bouncycastle.pqc.crypto.lms.a_2.n(imageKeyHash, impl, imageKeyHash, setKeyHash)
        }
        NodeUpdates.set(composer, imageModifier, setModifier)
        val username = state.username
        // A blank username becomes "?": for "   " the avatar shows "?", while "user1" passes
        // through unchanged. avatarBytes.value may be null, and the cast to ByteArray? accepts
        // that.
        Avatars.avatar(if (StringOps.isBlank(username)) "?" else username, 96f, avatarBytes.value as ByteArray?, null, composer, 560, 8)
        // Closes the clickable image box. The edit badge that follows is a second child of the
        // bottomEnd avatar stack, not a child of the image.
        impl.endGroup(true)
        val editBackground = androidx.compose.foundation.a_2.f(androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.d_2.o(modifier,
                30f), CornerShapes.circle), AppColors.accent(composer), BasicShapes.rectangle)
        // This is a second remembered wrapper with its own group key and tag 9. Keeping it
        // separate from the avatar handler above gives each one its own slot, so neither cache
        // replaces the other.
        impl.startReplaceGroup(-28520299)
        val editChanged = impl.changedInstance(onAvatarAction)
        var editAction = impl.rememberedValue()
        if (editChanged || editAction === empty) {
            editAction = ClickLambda(onAvatarAction, 9)
            impl.updateRememberedValue(editAction)
        }
        val onEditAvatar = editAction as () -> Any?
        impl.endGroup(false)
        val clickableEdit = androidx.compose.foundation.a_2.m(editBackground, false, null, onEditAvatar, 7)
        val editPolicy = BoxPolicies.boxPolicy(Alignments.center, false)
        val editKeyHash = impl.compoundKeyHash
        val editLocals = impl.currentLocalMap()
        val editModifier = Materializer.materialize(composer, clickableEdit)
        if (applier !is NodeApplier) {
            ComposeSupport.invalidApplier()
            throw NullPointerException()
        }
        impl.startReusableNode()
        if (impl.inserting) {
            impl.createNode(nodeFactory)
        } else {
            impl.useNode()
        }
        NodeUpdates.set(composer, editPolicy, setMeasurePolicy)
        NodeUpdates.set(composer, editLocals, setLocalMap)
        if (impl.inserting || impl.rememberedValue() != editKeyHash) {
            org.bouncycastle.pqc.crypto.lms.a_2.n(editKeyHash, impl, editKeyHash, setKeyHash)
        }
        NodeUpdates.set(composer, editModifier, setModifier)
        val editIcon = EditIcon.vector()
        val editLabel = Strings.get(R.string.profile_avatar_edit, composer)
        val editTint = AppColors.onAccent(composer)
        Icons.icon(editIcon, editLabel, androidx.compose.foundation.layout.d_2.o(modifier, 18f), editTint, composer, 384, 0)
        // The first endGroup(true) closes the edit badge box and the second closes the avatar
        // stack. Removing either would nest the hint text inside the avatar.
        impl.endGroup(true)
        impl.endGroup(true)
        val smallGap = 6f
        Texts.text(ComposeShortcuts.spacerThenString(modifier, smallGap, composer, R.string.onboarding_avatar_hint, composer), null, AppColors.secondaryText(composer), 0L, null, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null, Themes.typography(composer).bodySmall, composer, 0, 0, 65530)
        val friendsText = ComposeShortcuts.spacerThenString(modifier, screenPadding, composer, R.string.onboarding_friends_will_see, composer)
        val primary = AppColors.primaryText(composer)
        val titleSize = ComposeSupport.spInt(18)
        val semiBold = Weight.semiBold
        val start = Alignments.start
        // The friends text and the username label override the column's centered alignment with
        // HorizontalAlignElement(start). This places them at the left edge while the avatar above
        // stays centered.
        Texts.text(friendsText, HorizontalAlignElement(start), primary, titleSize, null, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 199680, 0, 131024)
        val labelGap = 8f
        val usernameLabel = ComposeShortcuts.spacerThenString(modifier, labelGap, composer, R.string.onboarding_username_optional, composer)
        val secondary = AppColors.secondaryText(composer)
        val labelStyle = Themes.typography(composer).bodySmall
        Texts.text(usernameLabel, HorizontalAlignElement(start), secondary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                labelStyle, composer, 0, 0, 65528)
        val sectionGap = 20f
        androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, sectionGap), composer)
        val currentUsername = state.username
        // The field shows state.username and reports each edit through FieldChangeLambda with tag
        // 0 to the model. The text on screen changes only after the model updates the state and
        // this body recomposes with the new value.
        val onUsernameChange = FieldChangeLambda(model, 0)
        val fieldColors = TextFieldStyles.colors(composer)
        val corner = 12f
        val fieldShape = CornerShapes.rounded(corner)
        // The same 12 corner radius is used for the invite field and as the spacer height before
        // the error text. A different field shape must therefore change this call, not the corner
        // value.
        TextFields.outlined(currentUsername, onUsernameChange, androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), false, false, null, OnboardingSlots.usernameLabel, null, null,
                null, null, null, null, false, null, null, null, true, 0, 0, null, fieldShape, fieldColors, composer, 1573248, 12582912, 0,
                1966008)
        androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, smallGap), composer)
        val centerVertically = Alignments.centerVertically
        val statusRowModifier = androidx.compose.foundation.layout.d_2.g(modifier, sectionGap)
        val rowStart = Arrangements.start
        // The status row's key hash, locals and modifier are taken just before it starts, so the
        // row stays in line with the username field above it.
        val statusPolicy = RowPolicies.measurePolicy(rowStart, centerVertically, composer, 48)
        val statusKeyHash = impl.compoundKeyHash
        val statusLocals = impl.currentLocalMap()
        val statusModifier = Materializer.materialize(composer, statusRowModifier)
        if (applier !is NodeApplier) {
            ComposeSupport.invalidApplier()
            throw NullPointerException()
        }
        impl.startReusableNode()
        if (impl.inserting) {
            impl.createNode(nodeFactory)
        } else {
            impl.useNode()
        }
        NodeUpdates.set(composer, statusPolicy, setMeasurePolicy)
        NodeUpdates.set(composer, statusLocals, setLocalMap)
        if (impl.inserting || impl.rememberedValue() != statusKeyHash) {
            org.bouncycastle.pqc.crypto.lms.a_2.n(statusKeyHash, impl, statusKeyHash, setKeyHash)
        }
        NodeUpdates.set(composer, statusModifier, setModifier)
        // Picks the status line by the status enum's ordinal. 1 shows the invalid text in the
        // warning color, 2 a small progress indicator, 3 the available text in the success color
        // and 4 the taken text in the error color. Any other ordinal, such as 0, shows nothing.
        // Each branch opens a replace group under its own key, so moving from checking to taken
        // swaps the content instead of reusing the spinner's slots.
        when (state.usernameStatus.ordinal) {
            1 -> {
                impl.startReplaceGroup(-28517784)
                Texts.text(Strings.get(R.string.onboarding_username_invalid, composer), null, AppColors.warning(composer), 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, Themes.typography(composer).bodySmall, composer, 0, 0, 65530)
                impl.endGroup(false)
            }
            2 -> {
                impl.startReplaceGroup(-28518439)
                val spinnerModifier = androidx.compose.foundation.layout.d_2.o(modifier, 14f)
                Progress.indicator(2f, 0, 390, 24, AppColors.secondaryText(composer), 0L, composer, spinnerModifier)
                impl.endGroup(false)
            }
            3 -> {
                impl.startReplaceGroup(-28518215)
                Texts.text(Strings.get(R.string.onboarding_username_available, composer), null, AppColors.success(composer), 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, Themes.typography(composer).bodySmall, composer, 0, 0, 65530)
                impl.endGroup(false)
            }
            4 -> {
                impl.startReplaceGroup(-28517997)
                Texts.text(Strings.get(R.string.onboarding_username_taken, composer), null, AppColors.error(composer), 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, Themes.typography(composer).bodySmall, composer, 0, 0, 65530)
                impl.endGroup(false)
            }
            else -> {
                // This empty group keeps the status row's structure uniform: every case opens and
                // closes exactly one replace group, including the case that draws nothing.
                impl.startReplaceGroup(-28517587)
                impl.endGroup(false)
            }
        }
        impl.endGroup(true)
        androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, 4f), composer)
        // Each optional block (address, invite, error) sits in a replace group with a fixed key
        // that is opened whether or not the block shows. Hiding the address therefore does not
        // shift the slots read by the invite and error blocks after it.
        impl.startReplaceGroup(105614712)
        val address = state.address
        if (address != null) {
            // The address is passed as the single format argument of the prefixed string resource.
            // It is drawn in a monospace family at the tertiary text color.
            val addressText = Strings.getFormatted(R.string.onboarding_address_prefixed, arrayOf<Any?>(address), composer)
            val tertiary = AppColors.tertiaryText(composer)
            val addressStyle = Themes.typography(composer).bodySmall
            Texts.text(addressText, null, tertiary, 0L, null, null, Families.monospace, 0L, null, null, 0L, 0, false, 0, 0, null, addressStyle, composer, 0, 0,
                    65466)
        }
        impl.endGroup(false)
        impl.startReplaceGroup(105615027)
        // Invite mode adds a warning notice row and a second outlined field. That field's value
        // comes from state.inviteCode, and its edits go through FieldChangeLambda with tag 1,
        // separate from the username edits tagged 0.
        if (state.inviteMode) {
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, sectionGap), composer)
            val noticeRowModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
            val noticePolicy = RowPolicies.measurePolicy(rowStart, centerVertically, composer, 48)
            val noticeKeyHash = impl.compoundKeyHash
            val noticeLocals = impl.currentLocalMap()
            val noticeModifier = Materializer.materialize(composer, noticeRowModifier)
            if (applier !is NodeApplier) {
                ComposeSupport.invalidApplier()
                throw NullPointerException()
            }
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeFactory)
            } else {
                impl.useNode()
            }
            NodeUpdates.set(composer, noticePolicy, setMeasurePolicy)
            NodeUpdates.set(composer, noticeLocals, setLocalMap)
            if (impl.inserting || impl.rememberedValue() != noticeKeyHash) {
                org.bouncycastle.pqc.crypto.lms.a_2.n(noticeKeyHash, impl, noticeKeyHash, setKeyHash)
            }
            NodeUpdates.set(composer, noticeModifier, setModifier)
            val noticeIcon = NoticeIcon.vector()
            val warningColor = AppColors.warning(composer)
            Icons.icon(noticeIcon, null, androidx.compose.foundation.layout.d_2.o(modifier, 16f), warningColor, composer, 432, 0)
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(modifier, smallGap), composer)
            Texts.text(Strings.get(R.string.onboarding_invite_mode_active, composer), null, AppColors.warning(composer), 0L, null, semiBold, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, Themes.typography(composer).bodySmall, composer, 196608, 0, 65498)
            // Closes the notice row started above, before the spacer and the invite field, so both
            // of those stay direct children of the form column.
            impl.endGroup(true)
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, labelGap), composer)
            val inviteCode = state.inviteCode
            val onInviteChange = FieldChangeLambda(model, 1)
            val keyboard = KeyboardConfig(1, null, 0, 7, 118)
            val inviteColors = TextFieldStyles.colors(composer)
            val inviteShape = CornerShapes.rounded(corner)
            TextFields.outlined(inviteCode, onInviteChange, androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), false, false, null, OnboardingSlots.inviteCodeLabel, OnboardingSlots.inviteCodePlaceholder,
                    null, null, null, null, null, false, null, keyboard, null, true, 0, 0, null, inviteShape, inviteColors, composer, 14156160,
                    12779520, 0, 1933112)
        }
        impl.endGroup(false)
        impl.startReplaceGroup(105616968)
        var error = state.errorKey
        // Nothing is drawn when errorKey is null. Otherwise a 12 spacer comes first, and the
        // message uses the error color in the bodySmall style.
        if (error != null) {
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, corner), composer)
            // known error keys map to localized messages, anything else is shown as is
            error = when (error) {
                "invite_code_required" -> ComposeShortcuts.groupString(impl, -28515051, R.string.onboarding_invite_code_required, composer, false)
                "invite_invalid" -> ComposeShortcuts.groupString(impl, -28514841, R.string.onboarding_invite_code_invalid, composer, false)
                "invite_mode_hint" -> ComposeShortcuts.groupString(impl, -28514944, R.string.onboarding_invite_mode_hint, composer, false)
                else -> {
                    // The fallback opens and closes an empty group under its own key and then
                    // shows the raw key unchanged. For example, an unknown "rate_limited" key is
                    // displayed as that literal text.
                    impl.startReplaceGroup(-28514735)
                    impl.endGroup(false)
                    error
                }
            }
            Texts.text(error, null, AppColors.error(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    Themes.typography(composer).bodySmall, composer, 0, 0, 65530)
        }
        impl.endGroup(false)
        androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, screenPadding), composer)
        // ViewModelAction with tag 1 is the submit path to the model. The button is disabled for
        // as long as state.submitting is true.
        val onSubmit = ViewModelAction(model, 1)
        val enabled = !state.submitting
        val buttonModifier = androidx.compose.foundation.layout.d_2.g(androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), 52f)
        val buttonShape = CornerShapes.rounded(14f)
        val contentPadding = ButtonStyles.contentPadding
        // The button label is a composable lambda created under a fixed key and captures the
        // state. The composer can then match it across recompositions while the label reads
        // current state values.
        Buttons.filledButton(onSubmit, buttonModifier, enabled, buttonShape, ButtonStyles.colors(AppColors.accent(composer), 0L, composer, 14), null, null, null, null,
                ComposableLambdas.create(composer, 2136906707, ContentSlotLambda(state, 10)), composer, 805306416, 480)
        // Closes the form column opened at the top of this method. It is the last node group, so
        // the method returns with every started group balanced.
        impl.endGroup(true)
    }

    /**
     * Draws card contents for kinds 6 to 11, with ColumnScope as the receiver. 6 is a copyable
     * text row, 7 a set of menu items, 8 three stat lines, 10 backup export and import rows, and
     * any other kind a tappable profile row. Every branch runs its own skip check first and
     * returns as soon as its content is drawn.
     */
    fun drawCardSection(card: ColumnScope, composer: Composer, changed: Int) {
        val start = Alignments.start
        val rowScope = RowScopeImpl.instance
        val centerVertically = Alignments.centerVertically
        val modifier = BaseModifier.instance
        when (kind) {
            6 -> {
                // The mask 0x51 keeps bits 0, 4 and 6; the body can skip only when the result is
                // exactly 16. changed = 16 or 18 can skip if the composer is skipping. 17 has the
                // force bit 0 set and 80 has bit 6 set, so both run. The same check opens every
                // branch of this method.
                if ((changed and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // second is the displayed text and the value handed to CopyLambda. first must be a
                // ClipboardManager, third a Context and fourth a String, all captured into the
                // click action when it is built.
                val text = second as String
                // The whole row is clickable, not just the icon, so a tap anywhere on the text
                // also runs the copy action.
                val rowModifier = androidx.compose.foundation.a_2.m(androidx.compose.foundation.layout.a_2.o(modifier, 12f),
                        false, null, CopyLambda(first as ClipboardManager, text, third as Context, fourth as String, 13), 7)
                val rowPolicy = RowPolicies.measurePolicy(Arrangements.start, centerVertically, composer, 48)
                val impl = composer as ComposerImpl
                val keyHash = impl.compoundKeyHash
                val localMap = impl.currentLocalMap()
                val materialized = Materializer.materialize(composer, rowModifier)
                val nodeFactory = UiNodeSetters.nodeFactory
                if (impl.applier !is NodeApplier) {
                    ComposeSupport.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                NodeUpdates.set(composer, rowPolicy, UiNodeSetters.setMeasurePolicy)
                NodeUpdates.set(composer, localMap, UiNodeSetters.setLocalMap)
                val setKeyHash = UiNodeSetters.setKeyHash
                if (impl.inserting || impl.rememberedValue() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, impl, keyHash, setKeyHash)
                }
                NodeUpdates.set(composer, materialized, UiNodeSetters.setModifier)
                val textColor = AppColors.primaryText(composer)
                val monospace = Families.monospace
                val typographyLocal = TypographyLocal.local
                val style = (impl.consume(typographyLocal) as Typography).bodySmall
                // The text is weighted 1.0 within the row. It takes the width left after the 8
                // spacer and the 18 icon, so long text wraps and the icon stays visible at the
                // end.
                Texts.text(text, RowWeights.weight(rowScope, 1.0f), textColor, 0L, null, null, monospace, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                        composer, 0, 0, 65464)
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(modifier, 8f), composer)
                val copyIcon = CopyIcon.vector()
                val copyLabel = Strings.get(R.string.bots_copy, composer)
                val tint = AppColors.accent(composer)
                Icons.icon(copyIcon, copyLabel, androidx.compose.foundation.layout.d_2.o(modifier, 18f), tint, composer, 384, 0)
                impl.endGroup(true)
                return
            }
            7 -> {
                if ((changed and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // first is the chat entry and third a MutableState; both are passed into every
                // MenuAction and MenuCallback so each menu item acts on that entry and can change
                // that state. Items 0 to 2 use the shared onSelect from second with their index as
                // tag.
                val onSelect = second as (Any?, Any?) -> Any?
                val entry = first as ChatEntry
                val menuState = third as MutableState
                MenuItems.item(MenuLabels.firstItem, MenuAction(onSelect, entry, menuState, 0), null, null,
                        null, false, null, null, null, composer, 6, 508)
                MenuItems.item(MenuLabels.secondItem, MenuAction(onSelect, entry, menuState, 1), null, null, null, false, null, null, null, composer, 6, 508)
                MenuItems.item(MenuLabels.thirdItem, MenuAction(onSelect, entry, menuState, 2), null, null, null, false, null, null, null, composer, 6, 508)
                val impl = composer as ComposerImpl
                // The counted item exists only while entry.count is above zero; a count of 0 hides
                // it. It sits in its own replace group, so the final item keeps the same slot
                // position whether or not the counted item is drawn.
                impl.startReplaceGroup(-1279826714)
                if (entry.count > 0L) {
                    MenuItems.item(MenuLabels.countedItem, MenuAction(onSelect, entry, menuState, 3), null, null, null, false, null, null, null, impl, 6,
                            508)
                }
                impl.endGroup(false)
                // The last item runs the one-argument callback from fourth through MenuCallback
                // instead of onSelect. Its handler therefore has a different signature from the
                // three items above.
                MenuItems.item(MenuLabels.lastItem, MenuCallback(fourth as (Any?) -> Any?, entry, menuState, 0), null, null, null, false, null, null, null,
                        impl, 6, 508)
                return
            }
            8 -> {
                if ((changed and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // Each formatted string takes a one-element argument array. People is the raw int
                // from the SnapshotIntState. Today and month are the long values from the two
                // SnapshotLongStates, formatted by ByteFormats with the Context from first.
                val people = arrayOfNulls<Any>(1)
                val peopleState = second as SnapshotIntState
                val statRows = StatsRows.entries
                // Reading getIntValue and getLongValue inside this body makes these rows recompose
                // whenever those snapshot states change.
                people[0] = peopleState.getIntValue()
                StatsRows.row(0, composer, Strings.getFormatted(R.string.helper_stats_people, people, composer))
                val month = arrayOfNulls<Any>(1)
                val today = arrayOfNulls<Any>(1)
                val context = first as Context
                today[0] = ByteFormats.format(context, (third as SnapshotLongState).getLongValue())
                StatsRows.row(0, composer, Strings.getFormatted(R.string.helper_stats_today, today, composer))
                month[0] = ByteFormats.format(context, (fourth as SnapshotLongState).getLongValue())
                StatsRows.row(0, composer, Strings.getFormatted(R.string.helper_stats_month, month, composer))
                return
            }
            // kind 9 (a network's auto-download card) stands in ScreenSlotCard.kt
            10 -> {
                if ((changed and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val exportLabel = Strings.get(R.string.settings_backup_export, composer)
                val busy = first as MutableState
                // The export row gets a LaunchLambda on the ResultLauncher from second only while
                // busy is false. While busy, the click is null, and no launch can start from this
                // row.
                SettingsRows.row(exportLabel, null, null, if (!(busy.value as Boolean)) LaunchLambda(second as ResultLauncher, 6) else null,
                        0L, null, composer, 0, 54)
                SettingsRows.divider(composer, 0)
                val importLabel = Strings.get(R.string.settings_backup_import, composer)
                val impl = composer as ComposerImpl
                // The outer replace group always opens. The inner group and its remembered action
                // exist only while busy is false. When busy turns true, the inner group is dropped
                // and onImport becomes null, which leaves the import row without an action.
                impl.startReplaceGroup(-2109494753)
                val onImport: (() -> Any?)?
                if (!(busy.value as Boolean)) {
                    impl.startReplaceGroup(-2109494724)
                    val pickerState = third as MutableState
                    val remembered = impl.rememberedValue()
                    // The remembered slot is reused when it already holds a value.
                    // cachedStateAction with the picker MutableState from third is called only
                    // while the slot still holds the empty sentinel.
                    onImport = (if (remembered === Slots.empty) ComposeShortcuts.cachedStateAction(pickerState, 13, impl) else remembered) as () -> Any?
                    impl.endGroup(false)
                } else {
                    onImport = null
                }
                impl.endGroup(false)
                SettingsRows.row(importLabel, null, null, onImport, 0L, null, impl, 0, 54)
                // A non-null status from fourth replaces the default hint. With status null the
                // backup hint resource shows; with any non-null string that string shows instead,
                // in the same 11.5 size and 15 line height.
                val status = (fourth as MutableState).value as String?
                impl.startReplaceGroup(-2109494627)
                val hint = status ?: Strings.get(R.string.settings_backup_hint, impl)
                impl.endGroup(false)
                val hintColor = AppColors.secondaryText(impl)
                val hintSize = ComposeSupport.spDouble(11.5)
                val lineHeight = ComposeSupport.spInt(15)
                Texts.text(hint, androidx.compose.foundation.layout.a_2.p(modifier, 16f, 10f), hintColor, hintSize, null, null, null, 0L, null,
                        null, lineHeight, 0, false, 0, 0, null, null, impl, 3120, 6, 130032)
                return
            }
            else -> {
                // Every kind not matched above lands here. first is the row's click action, second
                // the name, and third and fourth are MutableStates holding avatar bytes and a
                // photo string, both read as nullable.
                if ((changed and 0x51) == 16) {
                    val impl = composer as ComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // The full-width row is clickable as a whole, so tapping the avatar, the texts or
                // the chevron all run first.
                val rowModifier = androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.a_2.m(androidx.compose.foundation.layout.d_2.e(modifier,
                        1.0f), false, null, first as () -> Any?, 7), 14f, 10f)
                val name = second as String
                val avatarState = third as MutableState
                val photoState = fourth as MutableState
                val rowPolicy = RowPolicies.measurePolicy(Arrangements.start, centerVertically, composer, 48)
                val impl = composer as ComposerImpl
                val rowKeyHash = impl.compoundKeyHash
                val rowLocals = impl.currentLocalMap()
                val rowMaterialized = Materializer.materialize(composer, rowModifier)
                val nodeFactory = UiNodeSetters.nodeFactory
                val hasApplier = impl.applier is NodeApplier
                if (!hasApplier) {
                    ComposeSupport.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                val setMeasurePolicy = UiNodeSetters.setMeasurePolicy
                NodeUpdates.set(composer, rowPolicy, setMeasurePolicy)
                val setLocalMap = UiNodeSetters.setLocalMap
                NodeUpdates.set(composer, rowLocals, setLocalMap)
                val setKeyHash = UiNodeSetters.setKeyHash
                if (impl.inserting || impl.rememberedValue() != rowKeyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(rowKeyHash, impl, rowKeyHash, setKeyHash)
                }
                val setModifier = UiNodeSetters.setModifier
                NodeUpdates.set(composer, rowMaterialized, setModifier)
                // The avatar is drawn at 40 from the current values of both states, so updating
                // avatarState or photoState recomposes only what reads them.
                Avatars.avatar(name, 40f, avatarState.value as ByteArray?, photoState.value as String?, composer, 560, 0)
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(modifier, 12f), composer)
                // The text column is weighted 1.0 in the row. It fills the width between the
                // avatar's 12 gap and the chevron, which keeps the chevron at the row's end.
                val textModifier = RowWeights.weight(rowScope, 1.0f)
                val columnPolicy = ColumnPolicies.measurePolicy(Arrangements.top, start, composer, 0)
                val columnKeyHash = impl.compoundKeyHash
                val columnLocals = impl.currentLocalMap()
                val columnMaterialized = Materializer.materialize(composer, textModifier)
                if (!hasApplier) {
                    ComposeSupport.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                NodeUpdates.set(composer, columnPolicy, setMeasurePolicy)
                NodeUpdates.set(composer, columnLocals, setLocalMap)
                if (impl.inserting || impl.rememberedValue() != columnKeyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(columnKeyHash, impl, columnKeyHash, setKeyHash)
                }
                NodeUpdates.set(composer, columnMaterialized, setModifier)
                val primary = AppColors.primaryText(composer)
                val semiBold = Weight.semiBold
                Texts.text(name, null, primary, ComposeSupport.spInt(15), null, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        199680, 0, 131026)
                Texts.text(ComposeShortcuts.spacerThenString(modifier, 1f, composer, R.string.settings_profile_hint, composer), null, AppColors.secondaryText(composer), ComposeSupport.spDouble(11.5),
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
                // The first endGroup(true) closes the text column, so the chevron is added as the
                // row's last child; the second closes the row itself.
                impl.endGroup(true)
                SettingsRows.chevron(composer, 0)
                impl.endGroup(true)
                return
            }
        }
    }

    /**
     * Casts p2 to the Composer and p3 to the changed bits in every branch, while p1 is a different
     * receiver per kind. kinds 4, 5 and 12 or more go to drawPaddedSection, 6 to 11 go to
     * drawCardSection, and 0 to 3 are drawn here.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val empty = Slots.empty
        var modifier: Modifier = BaseModifier.instance
        when (kind) {
            0 -> {
                val scope = p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // The scope bits are filled only when bits 1 and 2 are clear. changed(scope) is
                // used when bit 8 is clear and changedInstance(scope) when it is set. With changed
                // = 16 and an unchanged scope: 16 or 2 = 18, and 18 and 0x13 = 18, so it may skip.
                // With 24 and an unchanged instance: 26 and 0x13 = 18, so it may also skip.
                if (((if ((changed and 6) == 0)
                            changed or (if (if ((changed and 8) == 0) (composer as ComposerImpl).changed(scope) else (composer as ComposerImpl).changedInstance(scope)) 4 else 2)
                        else changed) and 0x13) == 18) {
                    val impl = composer as ComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return Unit
                    }
                }
                val sharedState = first as SharedState
                val impl = composer as ComposerImpl
                // The effect lambda is rebuilt when the shared state, the key in second or the
                // host changes. Effects.disposableEffect is keyed on the visibility scope, so a
                // new scope runs the effect again.
                val keysChanged = impl.changed(sharedState) or impl.changedInstance(second)
                val host = third as SharedTransitionHost
                val invalid = keysChanged or impl.changedInstance(host)
                var effect = impl.rememberedValue()
                if (invalid || effect === empty) {
                    effect = SharedElementLambda(sharedState, second, host, 1)
                    impl.updateRememberedValue(effect)
                }
                Effects.disposableEffect(scope, effect as (Any?) -> Any?, impl)
                val registry = host.registry
                // The transition is stored under the key in second on every composition, not only
                // the first. A new transition from a new scope replaces the earlier entry for the
                // same key.
                registry.put(second, (scope as AnimatedVisibilityScopeImpl).transition)
                // The holder is remembered without keys. It lives as long as this slot stays in
                // composition, and content passed to fourth gets the same object across
                // recompositions.
                var holder = impl.rememberedValue()
                if (holder === empty) {
                    holder = SharedContentHolder()
                    impl.updateRememberedValue(holder)
                }
                val contentHolder = holder as SharedContentHolder
                (fourth as (Any?, Any?, Any?, Any?) -> Any?)(contentHolder, second, impl, 0)
                return Unit
            }
            1 -> {
                val stateHolder = p1 as SaveableStateHolder
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val itemProvider = fourth as State
                val impl = composer as ComposerImpl
                // The item content factory and the SubcomposeState are each remembered without
                // keys. They are built once and kept, and both refer to the first stateHolder and
                // itemProvider State they saw, which must stay the same objects.
                var factory = impl.rememberedValue()
                if (factory === empty) {
                    factory = ItemContentFactory(stateHolder, ItemProviderLambda(itemProvider, 2))
                    impl.updateRememberedValue(factory)
                }
                val contentFactory = factory as ItemContentFactory
                var subcompose = impl.rememberedValue()
                if (subcompose === empty) {
                    subcompose = SubcomposeState(SubcomposeSlotPolicy(contentFactory))
                    impl.updateRememberedValue(subcompose)
                }
                val subcomposeState = subcompose as SubcomposeState
                // Prefetching is set up only when first holds a PrefetchState. A null state opens
                // an empty group under a different key, so the slots read afterwards line up
                // either way.
                val prefetchState = first as PrefetchState?
                if (prefetchState != null) {
                    impl.startReplaceableGroup(205264983)
                    impl.startReplaceableGroup(6622915)
                    val platformScheduler = PrefetchSchedulers.platformDefault
                    val scheduler: Any?
                    if (platformScheduler != null) {
                        impl.startReplaceableGroup(1213893039)
                        impl.endGroup(false)
                        scheduler = platformScheduler
                    } else {
                        impl.startReplaceableGroup(1213931944)
                        val view = impl.consume(AndroidCompositionLocals_androidKt.f) as View
                        val viewChanged = impl.changed(view)
                        var viewScheduler = impl.rememberedValue()
                        if (viewChanged || viewScheduler === empty) {
                            viewScheduler = ViewPrefetchScheduler(view)
                            impl.updateRememberedValue(viewScheduler)
                        }
                        scheduler = viewScheduler as ViewPrefetchScheduler
                        impl.endGroup(false)
                    }
                    impl.endGroup(false)
                    // The same four values act as disposable effect keys and as remember keys.
                    // Replacing the prefetch state, factory, subcompose state or scheduler
                    // disposes the old effect and starts one built from the new values.
                    val keys = arrayOf<Any?>(prefetchState, contentFactory, subcomposeState, scheduler)
                    val prefetchChanged = impl.changed(prefetchState) or impl.changedInstance(contentFactory) or impl.changedInstance(subcomposeState) or impl.changedInstance(scheduler)
                    var prefetchEffect = impl.rememberedValue()
                    if (prefetchChanged || prefetchEffect === empty) {
                        prefetchEffect = PrefetchEffectLambda(prefetchState, contentFactory, subcomposeState, scheduler, 2)
                        impl.updateRememberedValue(prefetchEffect)
                    }
                    Effects.disposableEffectKeys(keys, prefetchEffect as (Any?) -> Any?, impl)
                    impl.endGroup(false)
                } else {
                    impl.startReplaceableGroup(205858881)
                    impl.endGroup(false)
                }
                val layoutModifier = androidx.compose.foundation.lazy.layout.c_2.a(second as Modifier, prefetchState)
                val factoryChanged = impl.changed(contentFactory)
                val measure = third as (Any?, Any?) -> Any?
                val measureChanged = factoryChanged or impl.changed(measure)
                var policy = impl.rememberedValue()
                if (measureChanged || policy === empty) {
                    policy = MeasureLambda(3, contentFactory, measure)
                    impl.updateRememberedValue(policy)
                }
                SubcomposeLayouts.layout(subcomposeState, layoutModifier, policy as (Any?, Any?) -> Any?, impl, 8, 0)
                return Unit
            }
            2 -> {
                val fieldModifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val impl = composer as ComposerImpl
                // The whole branch runs inside one replaceable group, and exactly one of two inner
                // groups opens inside it, keyed by whether a cursor is drawn. Switching between
                // drawing and not drawing swaps the inner group, and the remembered
                // CursorAnimation stays in place.
                impl.startReplaceableGroup(-84507373)
                var animation = impl.rememberedValue()
                if (animation === empty) {
                    animation = CursorAnimation()
                    impl.updateRememberedValue(animation)
                }
                val cursorAnimation = animation as CursorAnimation
                val brush = first as Brush
                // 16L marks an unspecified solid color, which draws no cursor
                val drawsCursor = !(brush is SolidColor && brush.value == 16L)
                val fieldState = second
                val fieldValue = third
                // All four conditions must hold: the window is focused, the field has focus, the
                // selection is collapsed and the brush draws. A selection of 0..3 over "abc" is
                // not collapsed, so no cursor is drawn; moving it to 3..3 draws it.
                if ((impl.consume(Locals.windowInfo) as WindowInfoImpl).isWindowFocused() && (fieldState as TextFieldState).hasFocus()
                        && TextRange.isCollapsed((fieldValue as FieldValue).selection) && drawsCursor) {
                    impl.startReplaceableGroup(808320157)
                    val selection = TextRange(fieldValue.selection)
                    val animationChanged = impl.changedInstance(cursorAnimation)
                    var blink = impl.rememberedValue()
                    if (animationChanged || blink === empty) {
                        // The blink task is remembered against the CursorAnimation instance. It is
                        // launched keyed on the text and the selection, so typing or moving the
                        // caret restarts it from the beginning of its cycle.
                        blink = CursorBlinkTask(cursorAnimation, null)
                        impl.updateRememberedValue(blink)
                    }
                    val blinkTask = blink as (Any?, Any?) -> Any?
                    Effects.launchedEffect(fieldValue.text, selection, blinkTask, impl)
                    val mapping = fourth as OffsetMapping
                    // The draw callback is rebuilt when any of its inputs change: the animation,
                    // the offset mapping in fourth, the field value, the field state or the brush.
                    val drawChanged = impl.changedInstance(cursorAnimation) or impl.changedInstance(mapping) or impl.changed(fieldValue) or impl.changedInstance(fieldState) or impl.changed(brush)
                    var draw = impl.rememberedValue()
                    if (drawChanged || draw === empty) {
                        draw = CursorDrawLambda(cursorAnimation, mapping, fieldValue, fieldState, brush, 1)
                        impl.updateRememberedValue(draw)
                    }
                    modifier = androidx.compose.ui.draw.a_2.f(fieldModifier, draw as (Any?) -> Any?)
                    impl.endGroup(false)
                } else {
                    impl.startReplaceableGroup(809534830)
                    impl.endGroup(false)
                }
                impl.endGroup(false)
                // Returns the draw modifier built on fieldModifier when the cursor is shown, and
                // the base modifier otherwise.
                return modifier
            }
            3 -> {
                val scope = p1 as androidx.compose.foundation.layout.c_2
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                // Unlike the other skip checks, this one stores the filled-in bits back into
                // changed. The scopeChanged test below then reads the result of
                // composer.changed(scope) without asking the composer a second time.
                if ((changed and 0xe) == 0) {
                    changed = changed or (if ((composer as ComposerImpl).changed(scope)) 4 else 2)
                }
                if ((changed and 0x5b) == 18) {
                    val impl = composer as ComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return Unit
                    }
                }
                val constraints = scope.b
                val boundedWidth = ConstraintsOps.hasBoundedWidth(constraints)
                val density = scope.a
                // An unbounded dimension becomes positive infinity in dp, so the smaller of the
                // two sizes picks the bounded side. If both are unbounded, circleSize is infinite.
                val maxWidth = if (boundedWidth) density.toDp(ConstraintsOps.maxWidth(constraints)) else Float.POSITIVE_INFINITY
                val widthDp = Dp(maxWidth)
                val maxHeight = if (ConstraintsOps.hasBoundedHeight(constraints)) density.toDp(ConstraintsOps.maxHeight(constraints)) else Float.POSITIVE_INFINITY
                val heightDp = Dp(maxHeight)
                // The circle is 85 percent of the smaller side. With 400 wide and 300 high, 300
                // times 0.85 gives 255, and the ring below is 263.
                val circleSize = (if (widthDp.compareTo(heightDp) > 0) heightDp else widthDp).value * 0.85f
                val sized = androidx.compose.foundation.layout.d_2.o(modifier, circleSize)
                val circle = CornerShapes.circle
                val clipped = androidx.compose.ui.draw.a_2.b(sized, circle)
                val black = Colors.black
                val rectangle = BasicShapes.rectangle
                val background = androidx.compose.foundation.a_2.f(clipped, black, rectangle)
                val impl = composer as ComposerImpl
                impl.startReplaceGroup(-1213183818)
                val rememberedSource = impl.rememberedValue()
                // The interaction source is remembered in its own group. newInteractionSource runs
                // only while the slot is still the empty sentinel, and the clickable below always
                // gets the same source.
                val interactions = (if (rememberedSource === empty) ComposeShortcuts.newInteractionSource(impl) else rememberedSource) as InteractionSource
                impl.endGroup(false)
                impl.startReplaceGroup(-1213183652)
                // A value of 4 in bits 1 to 3 means the scope was reported or found changed. The
                // toggle lambda then captures the new scope, and with any other value the
                // remembered one is reused.
                val scopeChanged = (changed and 0xe) == 4
                val playing = second as MutableState
                val player = third as MutableState
                var toggle = impl.rememberedValue()
                if (scopeChanged || toggle === empty) {
                    toggle = ToggleLambda(scope, playing, player, 12)
                    impl.updateRememberedValue(toggle)
                }
                val onToggle = toggle as () -> Any?
                impl.endGroup(false)
                // Tapping anywhere in the clipped circle runs the toggle, which captures both the
                // playing and the player MutableStates from second and third.
                val clickable = androidx.compose.foundation.a_2.l(background, interactions, null, false, null, onToggle, 28)
                val center = Alignments.center
                val boxPolicy = BoxPolicies.boxPolicy(center, false)
                val boxKeyHash = impl.compoundKeyHash
                val boxLocals = impl.currentLocalMap()
                val boxModifier = Materializer.materialize(impl, clickable)
                val nodeFactory = UiNodeSetters.nodeFactory
                val hasApplier = impl.applier is NodeApplier
                if (!hasApplier) {
                    ComposeSupport.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                val setMeasurePolicy = UiNodeSetters.setMeasurePolicy
                NodeUpdates.set(impl, boxPolicy, setMeasurePolicy)
                val setLocalMap = UiNodeSetters.setLocalMap
                NodeUpdates.set(impl, boxLocals, setLocalMap)
                val setKeyHash = UiNodeSetters.setKeyHash
                if (impl.inserting || impl.rememberedValue() != boxKeyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(boxKeyHash, impl, boxKeyHash, setKeyHash)
                }
                val setModifier = UiNodeSetters.setModifier
                NodeUpdates.set(impl, boxModifier, setModifier)
                val boxScope = androidx.compose.foundation.layout.b_2.a
                impl.startReplaceGroup(-2122144555)
                // The viewinterop child is added only while player.value is non-null. Its factory
                // is remembered from cachedStateFactory with that same player state and reused
                // while the slot is filled.
                if (player.value != null) {
                    impl.startReplaceGroup(-2122144452)
                    val rememberedFactory = impl.rememberedValue()
                    val viewFactory = (if (rememberedFactory === empty) ComposeShortcuts.cachedStateFactory(player, 11, impl) else rememberedFactory) as (Any?) -> Any?
                    impl.endGroup(false)
                    androidx.compose.ui.viewinterop.a_2.a(viewFactory, androidx.compose.foundation.layout.d_2.c, null, impl,
                            54, 4)
                }
                impl.endGroup(false)
                // The badge aligns to the bottom end of the box through the box scope, so it sits
                // in the circle's lower right corner above the player view.
                val badge = androidx.compose.foundation.a_2.f(androidx.compose.ui.draw.a_2.b(androidx.compose.foundation.layout.d_2.o(androidx.compose.foundation.layout.a_2.o(boxScope.a(modifier,
                        Alignments.bottomEnd), 16f), 36f), circle), androidx.compose.ui.graphics.a_2.d(2566914048L), rectangle)
                val badgePolicy = BoxPolicies.boxPolicy(center, false)
                val badgeKeyHash = impl.compoundKeyHash
                val badgeLocals = impl.currentLocalMap()
                val badgeModifier = Materializer.materialize(impl, badge)
                if (!hasApplier) {
                    ComposeSupport.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                NodeUpdates.set(impl, badgePolicy, setMeasurePolicy)
                NodeUpdates.set(impl, badgeLocals, setLocalMap)
                if (impl.inserting || impl.rememberedValue() != badgeKeyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(badgeKeyHash, impl, badgeKeyHash, setKeyHash)
                }
                NodeUpdates.set(impl, badgeModifier, setModifier)
                // The badge icon follows playing.value, switching between the on and off vectors
                // on each toggle, drawn in white at 20.
                val stateIcon = if (playing.value as Boolean) ToggledOnIcon.vector() else ToggledOffIcon.vector()
                val white = Colors.white
                Icons.icon(stateIcon, null, androidx.compose.foundation.layout.d_2.o(modifier, 20f), white, impl, 3504, 0)
                impl.endGroup(true)
                impl.endGroup(true)
                val info = first as RecordingInfo
                val total = info.total
                var progress = 0.0f
                // Progress stays 0 when total is 0 or below, which avoids dividing by zero.
                // Otherwise fourth's value over total is kept within 0 to 1: 30 of 120 gives 0.25,
                // and 150 of 120 gives 1.0.
                if (total > 0) {
                    progress = Ranges.coerceIn(((fourth as MutableState).value as Number).toInt().toFloat() / info.total, 0.0f, 1.0f)
                }
                val ringModifier = androidx.compose.foundation.layout.d_2.o(modifier, circleSize + 8)
                impl.startReplaceGroup(-1213180715)
                // The draw lambda is remembered by float comparison of progress. It is rebuilt
                // only when the fraction actually changes, for example from 0.25 to 0.26, not on
                // every recomposition.
                val progressChanged = impl.changedFloat(progress)
                var draw = impl.rememberedValue()
                if (progressChanged || draw === empty) {
                    draw = FloatSlotLambda(progress, 7)
                    impl.updateRememberedValue(draw)
                }
                val onDraw = draw as (Any?) -> Any?
                impl.endGroup(false)
                androidx.compose.foundation.a_2.b(ringModifier, onDraw, impl, 0)
                return Unit
            }
            4 -> {
                // kinds 4 and 5 pass the same casts as the else branch and then split again by
                // kind inside drawPaddedSection.
                this.drawPaddedSection(p1 as PaddingValues, p2 as Composer, (p3 as Number).toInt())
                return Unit
            }
            5 -> {
                this.drawPaddedSection(p1 as PaddingValues, p2 as Composer, (p3 as Number).toInt())
                return Unit
            }
            6 -> {
                this.drawCardSection(p1 as ColumnScope, p2 as Composer, (p3 as Number).toInt())
                return Unit
            }
            7 -> {
                this.drawCardSection(p1 as ColumnScope, p2 as Composer, (p3 as Number).toInt())
                return Unit
            }
            8 -> {
                this.drawCardSection(p1 as ColumnScope, p2 as Composer, (p3 as Number).toInt())
                return Unit
            }
            9 -> {
                this.drawCardSection(p1 as ColumnScope, p2 as Composer, (p3 as Number).toInt())
                return Unit
            }
            10 -> {
                this.drawCardSection(p1 as ColumnScope, p2 as Composer, (p3 as Number).toInt())
                return Unit
            }
            11 -> {
                this.drawCardSection(p1 as ColumnScope, p2 as Composer, (p3 as Number).toInt())
                return Unit
            }
            else -> {
                this.drawPaddedSection(p1 as PaddingValues, p2 as Composer, (p3 as Number).toInt())
                return Unit
            }
        }
    }

    /**
     * Draws full-screen content inside the given padding. kind 4 is the onboarding form, kind 5
     * the phrase screen, and any other kind the storage screen.
     */
    fun drawPaddedSection(padding: PaddingValues, composer: Composer, changed: Int) {
        val start = Alignments.start
        val modifier = BaseModifier.instance
        when (kind) {
            4 -> {
                drawOnboardingForm(padding, composer, changed)
                return
            }
            5 -> {
                // Same padding skip check as in drawOnboardingForm: the body can be skipped only
                // when the masked bits equal 18, for example changed 16 with an unchanged padding.
                if (((if ((changed and 0xe) == 0) changed or (if ((composer as ComposerImpl).changed(padding)) 4 else 2) else changed) and 0x5b) == 18) {
                    val impl = composer as ComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val padded = androidx.compose.foundation.layout.a_2.n(androidx.compose.foundation.layout.d_2.c, padding)
                val screenPadding = 24f
                // The column can scroll, so a twelve-word grid plus the warning card, address and
                // buttons stays reachable on short screens.
                val scrolling = androidx.compose.foundation.a_2.v(androidx.compose.foundation.layout.a_2.o(padded, screenPadding),
                        androidx.compose.foundation.a_2.s(composer))
                // first is the phrase, second an address that may be null, third the model that
                // receives the continue action, and fourth the Context used by the copy action.
                val phrase = first as String
                val address = second as String?
                val model = third as OnboardingModel
                val context = fourth as Context
                val top = Arrangements.top
                val columnPolicy = ColumnPolicies.measurePolicy(top, start, composer, 0)
                val impl = composer as ComposerImpl
                val columnKeyHash = impl.compoundKeyHash
                val columnLocals = impl.currentLocalMap()
                val columnModifier = Materializer.materialize(composer, scrolling)
                val nodeFactory = UiNodeSetters.nodeFactory
                val hasApplier = impl.applier is NodeApplier
                if (!hasApplier) {
                    ComposeSupport.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                val setMeasurePolicy = UiNodeSetters.setMeasurePolicy
                NodeUpdates.set(composer, columnPolicy, setMeasurePolicy)
                val setLocalMap = UiNodeSetters.setLocalMap
                NodeUpdates.set(composer, columnLocals, setLocalMap)
                val setKeyHash = UiNodeSetters.setKeyHash
                if (impl.inserting || impl.rememberedValue() != columnKeyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(columnKeyHash, impl, columnKeyHash, setKeyHash)
                }
                val setModifier = UiNodeSetters.setModifier
                NodeUpdates.set(composer, columnModifier, setModifier)
                val cardWidth = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                val surface = AppColors.surface(composer)
                val cornerRadius = 12f
                val cardBackground = androidx.compose.foundation.a_2.f(cardWidth, surface, CornerShapes.rounded(cornerRadius))
                val cardPadding = 14f
                val warningModifier = androidx.compose.foundation.layout.a_2.o(cardBackground, cardPadding)
                val topAlign = Alignments.top
                // The warning row aligns to the top, so the icon lines up with the title's first
                // line and not with the middle of a multi-line body.
                val warningPolicy = RowPolicies.measurePolicy(Arrangements.start, topAlign, composer, 48)
                val warningKeyHash = impl.compoundKeyHash
                val warningLocals = impl.currentLocalMap()
                val warningMaterialized = Materializer.materialize(composer, warningModifier)
                if (!hasApplier) {
                    ComposeSupport.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                NodeUpdates.set(composer, warningPolicy, setMeasurePolicy)
                NodeUpdates.set(composer, warningLocals, setLocalMap)
                if (impl.inserting || impl.rememberedValue() != warningKeyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(warningKeyHash, impl, warningKeyHash, setKeyHash)
                }
                NodeUpdates.set(composer, warningMaterialized, setModifier)
                val noticeIcon = NoticeIcon.vector()
                val warningColor = AppColors.warning(composer)
                Icons.icon(noticeIcon, null, androidx.compose.foundation.layout.d_2.o(modifier, 22f), warningColor, composer, 432, 0)
                val iconGap = 10f
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.s(modifier, iconGap), composer)
                // The text column inside the warning row uses the plain modifier. Its width comes
                // from the row's measure policy, and the title and body stack at the start edge.
                val textPolicy = ColumnPolicies.measurePolicy(top, start, composer, 0)
                val textKeyHash = impl.compoundKeyHash
                val textLocals = impl.currentLocalMap()
                val textMaterialized = Materializer.materialize(composer, modifier)
                if (!hasApplier) {
                    ComposeSupport.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                NodeUpdates.set(composer, textPolicy, setMeasurePolicy)
                NodeUpdates.set(composer, textLocals, setLocalMap)
                if (impl.inserting || impl.rememberedValue() != textKeyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(textKeyHash, impl, textKeyHash, setKeyHash)
                }
                NodeUpdates.set(composer, textMaterialized, setModifier)
                val warningTitle = Strings.get(R.string.onboarding_warning_title, composer)
                val semiBold = Weight.semiBold
                Texts.text(warningTitle, null, AppColors.primaryText(composer), 0L, null, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 196608, 0, 131034)
                val textGap = 4f
                val warningBody = ComposeShortcuts.spacerThenString(modifier, textGap, composer, R.string.onboarding_warning_body, composer)
                val secondary = AppColors.secondaryText(composer)
                val typographyLocal = TypographyLocal.local
                Texts.text(warningBody, null, secondary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        (impl.consume(typographyLocal) as Typography).bodySmall, composer, 0, 0, 65530)
                // The first endGroup(true) closes the text column and the second closes the
                // warning row, before the spacer and grid that follow.
                impl.endGroup(true)
                impl.endGroup(true)
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, screenPadding), composer)
                // StringOps.split receives the phrase with a single space as the delimiter. A
                // phrase with two spaces in a row would produce an empty entry that takes up a
                // numbered cell.
                val words = StringOps.split(phrase, arrayOf(" "), 0, 6)
                val gridBorder = androidx.compose.foundation.a_2.h(androidx.compose.foundation.layout.d_2.e(modifier, 1.0f),
                        1f, AppColors.outline(composer), CornerShapes.rounded(cornerRadius))
                val gridGap = 16f
                val gridModifier = androidx.compose.foundation.layout.a_2.p(gridBorder, iconGap, gridGap)
                val gridPolicy = ColumnPolicies.measurePolicy(top, start, composer, 0)
                val gridKeyHash = impl.compoundKeyHash
                val gridLocals = impl.currentLocalMap()
                val gridMaterialized = Materializer.materialize(composer, gridModifier)
                if (!hasApplier) {
                    ComposeSupport.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                NodeUpdates.set(composer, gridPolicy, setMeasurePolicy)
                NodeUpdates.set(composer, gridLocals, setLocalMap)
                if (impl.inserting || impl.rememberedValue() != gridKeyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(gridKeyHash, impl, gridKeyHash, setKeyHash)
                }
                NodeUpdates.set(composer, gridMaterialized, setModifier)
                impl.startReplaceGroup(-778292718)
                // the phrase words are laid out as 4 rows of 3 numbered cells
                for (row in 0 until 4) {
                    val rowModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                    // spaceBetween spreads each row's cells across the full width. A row with
                    // fewer cells still pushes them apart.
                    val rowPolicy = RowPolicies.measurePolicy(Arrangements.spaceBetween, topAlign, composer, 6)
                    val rowKeyHash = impl.compoundKeyHash
                    val rowLocals = impl.currentLocalMap()
                    val rowMaterialized = Materializer.materialize(composer, rowModifier)
                    val rowFactory = UiNodeSetters.nodeFactory
                    if (!hasApplier) {
                        ComposeSupport.invalidApplier()
                        throw NullPointerException()
                    }
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(rowFactory)
                    } else {
                        impl.useNode()
                    }
                    NodeUpdates.set(composer, rowPolicy, UiNodeSetters.setMeasurePolicy)
                    NodeUpdates.set(composer, rowLocals, UiNodeSetters.setLocalMap)
                    val rowSetKeyHash = UiNodeSetters.setKeyHash
                    if (impl.inserting || impl.rememberedValue() != rowKeyHash) {
                        org.bouncycastle.pqc.crypto.lms.a_2.n(rowKeyHash, impl, rowKeyHash, rowSetKeyHash)
                    }
                    NodeUpdates.set(composer, rowMaterialized, UiNodeSetters.setModifier)
                    impl.startReplaceGroup(-166007853)
                    for (column in 0 until 3) {
                        // index walks the words row by row. Row 2, column 1 gives 2 times 3 plus 1
                        // = 7, drawn with the number 8.
                        val index = row * 3 + column
                        // Every cell position opens a replace group, even when index is past the
                        // end of words. The slot layout of a row then stays the same whether it
                        // holds three words or none.
                        impl.startReplaceGroup(-1137706021)
                        if (index < words.size) {
                            val number = index + 1
                            val word = words[index] as String
                            if (!(1.0f > 0.0)) {
                                val message = Messages.concat("invalid weight ", 1.0f, "; must be greater than zero")
                                throw IllegalArgumentException(message.toString())
                            }
                            // Each cell takes a weight of 1 with textGap around it. The three
                            // cells in a row share the width equally, whatever the word lengths.
                            PhraseCells.cell(number, word,
                                    androidx.compose.foundation.layout.a_2.o(LayoutWeightElement(Ranges.coerceAtMost(1.0f,
                                    Float.MAX_VALUE), true), textGap), composer, 0, 0)
                        }
                        impl.endGroup(false)
                    }
                    impl.endGroup(false)
                    // Closes the row node started at the top of this loop pass, so each row is a
                    // separate child of the grid column.
                    impl.endGroup(true)
                }
                impl.endGroup(false)
                impl.endGroup(true)
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, gridGap), composer)
                // The copy action captures both the Context and the full phrase string, not the
                // split words, so what is copied is first exactly as given.
                Buttons.textButton(PhraseCopyLambda(context, phrase, 1), null, false, null, null, null, null, null, null, OnboardingSlots.copyPhraseLabel, composer,
                        805306368, 510)
                impl.startReplaceGroup(-778291391)
                // The address label and the monospace address text appear only when second is
                // non-null, inside a fixed-key group, so the continue button's slots stay in
                // place.
                if (address != null) {
                    val addressLabel = ComposeShortcuts.spacerThenString(modifier, 8f, composer, R.string.onboarding_address_label, composer)
                    val labelColor = AppColors.secondaryText(composer)
                    val addressTypography = TypographyLocal.local
                    Texts.text(addressLabel, null, labelColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            (impl.consume(addressTypography) as Typography).bodySmall, composer, 0, 0, 65530)
                    Texts.text(address, null, AppColors.primaryText(composer), 0L, null, null, Families.monospace, 0L, null, null, 0L, 0, false, 0, 0,
                            null, (impl.consume(addressTypography) as Typography).bodyMedium, composer, 0, 0, 65466)
                }
                impl.endGroup(false)
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, 32f), composer)
                // ViewModelCallback with tag 5 is the continue path to the model. The button
                // reuses cardPadding of 14 as its corner radius.
                val onContinue = ViewModelCallback(model, 5)
                val buttonModifier = androidx.compose.foundation.layout.d_2.g(androidx.compose.foundation.layout.d_2.e(modifier,
                        1.0f), 52f)
                val buttonShape = CornerShapes.rounded(cardPadding)
                val contentPadding = ButtonStyles.contentPadding
                Buttons.filledButton(onContinue, buttonModifier, false, buttonShape, ButtonStyles.colors(AppColors.accent(composer), 0L, composer, 14), null, null, null, null,
                        OnboardingSlots.continueLabel, composer, 805306416, 484)
                impl.endGroup(true)
                return
            }
            else -> {
                // The storage screen. first is the usage MutableState and second the pending
                // MutableState, holding a nullable string. third and fourth are read only while a
                // pending value exists.
                if (((if ((changed and 0xe) == 0) changed or (if ((composer as ComposerImpl).changed(padding)) 4 else 2) else changed) and 0x5b) == 18) {
                    val impl = composer as ComposerImpl
                    if (impl.isSkipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                val padded = androidx.compose.foundation.layout.a_2.n(androidx.compose.foundation.layout.d_2.c, padding)
                val edge = 16f
                val scrolling = androidx.compose.foundation.a_2.v(androidx.compose.foundation.layout.a_2.q(padded, edge,
                        0.0f, 2), androidx.compose.foundation.a_2.s(composer))
                val usageState = first as MutableState
                val pendingState = second as MutableState
                val columnPolicy = ColumnPolicies.measurePolicy(Arrangements.top, start, composer, 0)
                val impl = composer as ComposerImpl
                val keyHash = impl.compoundKeyHash
                val localMap = impl.currentLocalMap()
                val materialized = Materializer.materialize(composer, scrolling)
                val nodeFactory = UiNodeSetters.nodeFactory
                if (impl.applier !is NodeApplier) {
                    ComposeSupport.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeFactory)
                } else {
                    impl.useNode()
                }
                NodeUpdates.set(composer, columnPolicy, UiNodeSetters.setMeasurePolicy)
                NodeUpdates.set(composer, localMap, UiNodeSetters.setLocalMap)
                val setKeyHash = UiNodeSetters.setKeyHash
                if (impl.inserting || impl.rememberedValue() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, impl, keyHash, setKeyHash)
                }
                NodeUpdates.set(composer, materialized, UiNodeSetters.setModifier)
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, edge), composer)
                val usageColors = Themes.cardColors(AppColors.surface(composer), composer)
                val cardRadius = 14f
                val usageShape = CornerShapes.rounded(cardRadius)
                // The usage card content reads usageState through StateLambda. The storage card
                // receives both usage and pending states, so actions in it can set a pending value
                // that opens the dialog below.
                Cards.card(androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), usageShape, usageColors, null, null,
                        ComposableLambdas.create(composer, 1938731805, StateLambda(usageState, 19)), composer, 196614, 24)
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, edge), composer)
                val storageColors = Themes.cardColors(AppColors.surface(composer), composer)
                val storageShape = CornerShapes.rounded(cardRadius)
                Cards.card(androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), storageShape, storageColors, null, null,
                        ComposableLambdas.create(composer, 1033443718, StorageLambda(usageState, pendingState, 2)), composer, 196614, 24)
                val footer = ComposeShortcuts.spacerThenString(modifier, 8f, composer, R.string.settings_storage_footer, composer)
                val footerColor = AppColors.secondaryText(composer)
                val typographyLocal = TypographyLocal.local
                val footerStyle = (impl.consume(typographyLocal) as Typography).bodySmall
                Texts.text(footer, androidx.compose.foundation.layout.a_2.q(modifier, 4f, 0.0f, 2), footerColor, 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, footerStyle, composer, 48, 0, 65528)
                // ComposeShortcuts.spacerThenEnd receives the base modifier, a 32 spacer height,
                // the composer, impl and true.
                ComposeShortcuts.spacerThenEnd(modifier, 32f, composer, impl, true)
                val pending = pendingState.value as String?
                if (pending != null) {
                    val scope = third as TaskScope
                    val context = fourth as Context
                    val dialogColor = AppColors.surface(composer)
                    impl.startReplaceGroup(1734310190)
                    // The dismiss action is read from the remembered slot.
                    // ComposeShortcuts.cachedStateReset is called with pendingState only while the
                    // slot still holds the empty sentinel.
                    var dismiss = impl.rememberedValue()
                    if (dismiss === Slots.empty) {
                        dismiss = ComposeShortcuts.cachedStateReset(pendingState, 16, impl)
                    }
                    val onDismiss = dismiss as () -> Any?
                    impl.endGroup(false)
                    // Confirm captures the task scope, the pending string, the Context and both
                    // states, so it can run work and update usage. Dismiss captures only
                    // pendingState. Each slot is a composable lambda under a fixed key, matched
                    // across recompositions.
                    Dialogs.alert(onDismiss, ComposableLambdas.create(composer, 1361955195, ConfirmLambda(scope, pending, context, pendingState, usageState, 11)), null,
                            ComposableLambdas.create(composer, -1846052551, DismissLambda(pendingState, 7)), null, DialogSlots.title,
                            ComposableLambdas.create(composer, 1931870422, TextLambda(pending, 21)), null, dialogColor, 0L, 0L, 0L, 0.0f, null, composer,
                            1772598, 0, 16020)
                }
                return
            }
        }
    }
}
