/*
 * Draws one small piece of the chat screen, either an icon button or a text label, chosen by an
 * integer fixed at construction. The companion holds one shared instance for each id from 0 to 18,
 * and callers use those named values. Labels come from string resources except for one fixed
 * English text, and colors come from helper functions for each role.
 */
package app.chat4

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.calls.CallIcons
import app.calls.StringResources
import app.compose.ActionButton
import app.compose.Text
import app.core.AdIcons
import app.core.EditIcons
import app.core.MenuIcons
import com.bratenor.messenger.foss.R

/** Icons and labels for the chat screen's menus, bars and dialogs, chosen by [_operationId]. */
internal class ChatMenuContent(private val _operationId: Int) {
    @Composable
    operator fun invoke() {
        // Ids 0 to 17 each have a branch of their own, and any other id, negatives included, falls
        // through to the delete-chat title.
        when (_operationId) {
            // No content description is passed for this icon, and none for ids 2 and 14 either.
            0 -> ActionButton(icon = EditIcons.editIcon, contentDescription = null, color = iconColor())
            // This is the only label written as a literal rather than taken from a string
            // resource, so it is not localized.
            1 -> Text(text = "Summarize last 50", color = textColor())
            2 -> ActionButton(icon = MenuIcons.icon(), contentDescription = null, color = iconColor())
            3 -> Text(text = StringResources.string(R.string.chat_send_payment_cd), color = textColor())
            4 -> {
                Text(text = StringResources.string(R.string.moderation_block), color = textColor())
            }
            5 -> {
                Text(text = StringResources.string(R.string.moderation_report), color = textColor())
            }
            6 -> {
                Text(text = StringResources.string(R.string.chat_wallpaper_title), color = textColor())
            }
            7 -> {
                Text(text = StringResources.string(R.string.chat_export_txt), color = textColor())
            }
            8 -> {
                Text(text = StringResources.string(R.string.chat_export_pdf), color = textColor())
            }
            // This is the only item drawn in bold and the only one colored by menuColor.
            9 ->
                Text(
                    text = StringResources.string(R.string.emergency_menu),
                    color = menuColor(),
                    fontWeight = FontWeight.Bold,
                )
            // Ids 10, 11 and 15 draw the same AdIcons icon in actionColor and differ only in their
            // content description, which is all that tells them apart for accessibility.
            10 -> {
                ActionButton(
                    icon = AdIcons.icon(),
                    contentDescription = StringResources.string(R.string.chat_reply_cancel_cd),
                    color = actionColor(),
                )
            }
            11 -> {
                ActionButton(
                    icon = AdIcons.icon(),
                    contentDescription = StringResources.string(R.string.chat_edit_cancel_cd),
                    color = actionColor(),
                )
            }
            12 -> Text(text = StringResources.string(R.string.chat_ai_brief), color = textColor())
            // The search placeholder takes actionColor, not the textColor used by the other
            // labels.
            13 -> Text(text = StringResources.string(R.string.chat_search_placeholder), color = actionColor())
            14 -> ActionButton(icon = CallIcons.icon(), contentDescription = null, color = actionColor())
            15 ->
                ActionButton(
                    icon = AdIcons.icon(),
                    contentDescription = StringResources.string(R.string.common_close),
                    color = actionColor(),
                )
            // No color is passed here, so the button keeps ActionButton's default.
            16 ->
                ActionButton(
                    icon = Icons.Filled.KeyboardArrowDown,
                    contentDescription = StringResources.string(R.string.chat_scroll_to_bottom_cd),
                )
            // This label and the else label also pass no color and take Text's default.
            17 -> Text(StringResources.string(R.string.call_perm_denied_title))
            else -> Text(StringResources.string(R.string.chat_delete_title))
        }
    }

    /**
     * Each instance's id must match a branch in invoke, and DeleteChatTitle relies on the else
     * branch because 18 has no case of its own.
     */
    companion object {
        val TopBarIcon = ChatMenuContent(0)
        val SummarizeLast50Button = ChatMenuContent(1)
        val ContactIcon = ChatMenuContent(2)
        val SendPaymentButton = ChatMenuContent(3)
        val BlockButton = ChatMenuContent(4)
        val ReportButton = ChatMenuContent(5)
        val WallpaperTitle = ChatMenuContent(6)
        val ExportTxtButton = ChatMenuContent(7)
        val ExportPdfButton = ChatMenuContent(8)
        val EmergencyMenu = ChatMenuContent(9)
        val ReplyCancelButton = ChatMenuContent(10)
        val EditCancelButton = ChatMenuContent(11)
        val AiBriefButton = ChatMenuContent(12)
        val SearchPlaceholder = ChatMenuContent(13)
        val AiServiceIcon = ChatMenuContent(14)
        val CloseButton = ChatMenuContent(15)
        val ScrollToBottomButton = ChatMenuContent(16)
        val CallPermissionDeniedTitle = ChatMenuContent(17)
        val DeleteChatTitle = ChatMenuContent(18)
    }
}
