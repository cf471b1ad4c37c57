/*
 * Holds thirty stateless two-argument function objects in one class, told apart only by the fixed
 * index each companion instance is built with. Index 0 acts as a key selector: it takes a Number
 * it never reads and a MemberItem, and returns "div-" plus the index for DivReaction items or the
 * item's id for ItemReaction items. Every other index treats its arguments as a Composer and an
 * Int of flags and routes to drawAction. drawAction emits one fixed ActionButton or Text, with
 * icon, label and color picked by the index.
 */
package app.chat4

import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.d_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.calls.ChatDialogState
import app.calls.SelectionIcons
import app.calls.StringResources
import app.calls.VoiceIcons
import app.compose.ActionButton
import app.compose.Text
import app.core.AdIcons
import app.core.AntispamIcons
import app.core.AttachIcons
import app.core.ContentCopyIcon
import app.core.DeleteIcons
import app.theme.ChatColors
import app.units.ComposeUtils
import com.bratenor.messenger.foss.R

/**
 * index is set once at construction. invoke sends only 0 to the key branch, and drawAction draws
 * the attach-poll text for any index it has no branch for, including 0 and values above 28.
 */
class ChatActionSheets(val index: Int) : Function2<Any?, Any?, Any?> {
    companion object {
        /**
         * Indices 1-3, 8, 9, 16, 25, 26 and 28 draw an ActionButton, and the other twenty drawing
         * indices draw a Text. keyFunction is the only instance whose invoke expects a MemberItem
         * rather than a Composer.
         */
        val keyFunction = ChatActionSheets(0)
        val deselectSheet = ChatActionSheets(1)
        val copySheet = ChatActionSheets(2)
        val deleteSheet = ChatActionSheets(3)
        val burnPicker = ChatActionSheets(4)
        val wallpaperPicker = ChatActionSheets(5)
        val schedulePicker = ChatActionSheets(6)
        val scheduleTimePicker = ChatActionSheets(7)
        val renameGroupSheet = ChatActionSheets(8)
        val antispamMemberActions = ChatActionSheets(9)
        val muteHourItem = ChatActionSheets(10)
        val muteDayItem = ChatActionSheets(11)
        val muteForeverItem = ChatActionSheets(12)
        val muteClearItem = ChatActionSheets(13)
        val banInGroupItem = ChatActionSheets(14)
        val tagsDialog = ChatActionSheets(15)
        val deleteMenuItem = ChatActionSheets(16)
        val deleteParticipantDialog = ChatActionSheets(17)
        val groupNameDialog = ChatActionSheets(18)
        val addToGroupDialog = ChatActionSheets(19)
        val allContactsInGroupNotice = ChatActionSheets(20)
        val payNoteLabel = ChatActionSheets(21)
        val payNotePlaceholder = ChatActionSheets(22)
        val pollCreateTitle = ChatActionSheets(23)
        val pollQuestionHint = ChatActionSheets(24)
        val adSheet = ChatActionSheets(25)
        val attachContentDescription = ChatActionSheets(26)
        val locationAttachLabel = ChatActionSheets(27)
        val voiceItem = ChatActionSheets(28)
        val attachPollItem = ChatActionSheets(29)
    }

    /**
     * Arguments are untyped, so a wrong pairing fails at runtime with ClassCastException. Index 0
     * needs (Number, MemberItem), and every other index needs (Composer, Number).
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.index) {
            0 -> {
                // The Number is only cast, never read, so any Number works but a non-Number
                // throws.
                p1 as Number
                val ri = p2 as MemberItem
                // For a DivReaction whose index is 3, the key is "div-3".
                return if (ri is DivReaction) {
                    "div-".plus(ri.index)
                } else {
                    if (ri is ItemReaction) {
                        // ItemReaction keys are the wrapped item's id, returned as is.
                        return ri.item.id
                    }
                    // Any other MemberItem subtype reaches this throw, so a new subtype needs its
                    // own branch here.
                    throw NoWhenBranchMatchedException()
                }
            }

            else -> {
                // toInt truncates the Number, so a Long flag value keeps only its low 32 bits.
                drawAction(p1 as Composer, (p2 as Number).toInt())
                // Unit is returned so the call still yields a value for Function2's Any? result.
                return Unit
            }
        }
    }

    /**
     * Draws exactly one element per call, or none when the skip check passes. changed is read only
     * by that check.
     */
    fun drawAction(composer: Composer, changed: Int) {
        // The plain Modifier is the base handed to d_2.o at index 8 and to a_2.o at index 20;
        // every other branch passes null in its place.
        val modifier = Modifier
        // Nothing changed since the last composition: skip this group
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        when (this.index) {
            1 -> {
                // The label is a fixed Russian string meaning Clear selection, not a string
                // resource. Across this file the trailing ints follow the other arguments: 48 goes
                // with a literal or null label and 0 with a resource label. The last int is 4 when
                // the modifier is null and 0 when one is given.
                ActionButton(
                    SelectionIcons.icon(),
                    "Снять выделение",
                    null,
                    ChatColors.primary(composer),
                    composer,
                    48,
                    4
                )
            }

            2 -> {
                // Fixed Russian label meaning Copy, tinted with the accent color.
                ActionButton(
                    ContentCopyIcon.getContentCopyIcon(),
                    "Копировать",
                    null,
                    ChatColors.accent(composer),
                    composer,
                    48,
                    4
                )
            }

            3 -> {
                // Fixed Russian label meaning Delete, in the destructive color; index 16 draws the
                // same button.
                ActionButton(
                    DeleteIcons.icon(),
                    "Удалить",
                    null,
                    ChatColors.destructive(composer),
                    composer,
                    48,
                    4
                )
            }

            4 -> {
                // The last Text argument follows which optional arguments are filled. It is 131070
                // with text alone and 131066 once a color is passed third. It is 131064 when a
                // modifier is also passed second (index 20), and 131058 when both color and font
                // size are set (index 23).
                Text(
                    StringResources.load(R.string.burn_picker_title, composer),
                    null,
                    ChatColors.primary(composer),
                    0L,
                    null,
                    null,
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
                    0,
                    0,
                    131066
                )
            }

            5 -> {
                // Default color, so the third argument is 0L and the last is 131070.
                Text(
                    StringResources.load(R.string.chat_wallpaper_title, composer),
                    null,
                    0L,
                    0L,
                    null,
                    null,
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
                    0,
                    0,
                    131070
                )
            }

            6 -> {
                // Same default-style Text as index 5, showing schedule_title.
                Text(
                    StringResources.load(R.string.schedule_title, composer),
                    null,
                    0L,
                    0L,
                    null,
                    null,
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
                    0,
                    0,
                    131070
                )
            }

            7 -> {
                // Same shape as index 6, showing schedule_pick.
                Text(
                    StringResources.load(R.string.schedule_pick, composer),
                    null,
                    0L,
                    0L,
                    null,
                    null,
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
                    0,
                    0,
                    131070
                )
            }

            8 -> {
                // The only ActionButton given a modifier (d_2.o on Modifier with 18), which pairs
                // with 432 and 0 instead of 48 and 4. The fixed Russian label means Rename group.
                ActionButton(
                    ChatDialogState.icon(),
                    "Переименовать группу",
                    d_2.o(modifier, 18),
                    ChatColors.secondary(composer),
                    composer,
                    432,
                    0
                )
            }

            9 -> {
                // The label comes from a string resource, which goes with a first trailing int of
                // 0 rather than 48.
                ActionButton(
                    AntispamIcons.icon(),
                    StringResources.load(R.string.antispam_member_actions, composer),
                    null,
                    ChatColors.secondary(composer),
                    composer,
                    0,
                    4
                )
            }

            10 -> {
                // Indices 10 to 13 differ only in their string resource; all use the default
                // color.
                Text(
                    StringResources.load(R.string.antispam_mute_hour, composer),
                    null,
                    0L,
                    0L,
                    null,
                    null,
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
                    0,
                    0,
                    131070
                )
            }

            11 -> {
                // Same default Text as index 10, showing antispam_mute_day.
                Text(
                    StringResources.load(R.string.antispam_mute_day, composer),
                    null,
                    0L,
                    0L,
                    null,
                    null,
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
                    0,
                    0,
                    131070
                )
            }

            12 -> {
                // Same default Text as index 10, showing antispam_mute_forever.
                Text(
                    StringResources.load(R.string.antispam_mute_forever, composer),
                    null,
                    0L,
                    0L,
                    null,
                    null,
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
                    0,
                    0,
                    131070
                )
            }

            13 -> {
                // Same default Text as index 10, showing antispam_mute_clear.
                Text(
                    StringResources.load(R.string.antispam_mute_clear, composer),
                    null,
                    0L,
                    0L,
                    null,
                    null,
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
                    0,
                    0,
                    131070
                )
            }

            14 -> {
                // Same Text as the mute items but in the destructive color, hence 131066 instead
                // of 131070.
                Text(
                    StringResources.load(R.string.antispam_ban_in_group, composer),
                    null,
                    ChatColors.destructive(composer),
                    0L,
                    null,
                    null,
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
                    0,
                    0,
                    131066
                )
            }

            15 -> {
                // The literal English text goes with a first trailing int of 6. Across this file
                // that int is 54 with literal text plus a modifier, 3072 with a font size, and 0
                // with resource text alone.
                Text(
                    "Tags",
                    null,
                    ChatColors.primary(composer),
                    0L,
                    null,
                    null,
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
                    6,
                    0,
                    131066
                )
            }

            16 -> {
                // Identical to the index 3 button.
                ActionButton(
                    DeleteIcons.icon(),
                    "Удалить",
                    null,
                    ChatColors.destructive(composer),
                    composer,
                    48,
                    4
                )
            }

            17 -> {
                // Fixed Russian text meaning Delete participant?, with an explicit primary color.
                Text(
                    "Удалить участника?",
                    null,
                    ChatColors.primary(composer),
                    0L,
                    null,
                    null,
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
                    6,
                    0,
                    131066
                )
            }

            18 -> {
                // Fixed Russian text meaning Group name.
                Text(
                    "Имя группы",
                    null,
                    ChatColors.primary(composer),
                    0L,
                    null,
                    null,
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
                    6,
                    0,
                    131066
                )
            }

            19 -> {
                // Fixed Russian text meaning Add to group.
                Text(
                    "Добавить в группу",
                    null,
                    ChatColors.primary(composer),
                    0L,
                    null,
                    null,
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
                    6,
                    0,
                    131066
                )
            }

            20 -> {
                // The only Text with a modifier (a_2.o on Modifier with 16), hence 54 and 131064.
                // The text means All your contacts are already in the group.
                Text(
                    "Все ваши контакты уже в группе.",
                    a_2.o(modifier, 16),
                    ChatColors.secondary(composer),
                    0L,
                    null,
                    null,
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
                    54,
                    0,
                    131064
                )
            }

            21 -> {
                // Resource label in the secondary color.
                Text(
                    StringResources.load(R.string.chat_pay_note_label, composer),
                    null,
                    ChatColors.secondary(composer),
                    0L,
                    null,
                    null,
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
                    0,
                    0,
                    131066
                )
            }

            22 -> {
                // Placeholder text in the hint color.
                Text(
                    StringResources.load(R.string.chat_pay_note_placeholder, composer),
                    null,
                    ChatColors.hint(composer),
                    0L,
                    null,
                    null,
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
                    0,
                    0,
                    131066
                )
            }

            23 -> {
                // The only Text with an explicit font size, ComposeUtils.sp(16), passed fourth;
                // this pairs with 3072 and 131058.
                Text(
                    StringResources.load(R.string.poll_create_title, composer),
                    null,
                    ChatColors.primary(composer),
                    ComposeUtils.sp(16),
                    null,
                    null,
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
                    3072,
                    0,
                    131058
                )
            }

            24 -> {
                // Default-style Text, showing poll_question_hint.
                Text(
                    StringResources.load(R.string.poll_question_hint, composer),
                    null,
                    0L,
                    0L,
                    null,
                    null,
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
                    0,
                    0,
                    131070
                )
            }

            25 -> {
                // Null label, so only the icon shows; it keeps 48 and 4 like the other null-label
                // buttons.
                ActionButton(
                    AdIcons.icon(),
                    null,
                    null,
                    ChatColors.secondary(composer),
                    composer,
                    48,
                    4
                )
            }

            26 -> {
                // Resource label with iconTint, so its first trailing int is 0.
                ActionButton(
                    AttachIcons.icon(),
                    StringResources.load(R.string.chat_attach_cd, composer),
                    null,
                    ChatColors.iconTint(composer),
                    composer,
                    0,
                    4
                )
            }

            27 -> {
                // Default-style Text, showing location_attach_label.
                Text(
                    StringResources.load(R.string.location_attach_label, composer),
                    null,
                    0L,
                    0L,
                    null,
                    null,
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
                    0,
                    0,
                    131070
                )
            }

            28 -> {
                // Icon-only button with a null label and iconTint.
                ActionButton(
                    VoiceIcons.icon(),
                    null,
                    null,
                    ChatColors.iconTint(composer),
                    composer,
                    48,
                    4
                )
            }

            else -> {
                // Reached by index 29 and by any index without its own branch, including 0 if
                // drawAction is called directly.
                Text(
                    StringResources.load(R.string.attach_poll, composer),
                    null,
                    0L,
                    0L,
                    null,
                    null,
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
                    0,
                    0,
                    131070
                )
            }
        }
    }
}
