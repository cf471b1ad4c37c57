/*
 * Composable label for a button row slot, with text and color chosen by an integer variant. Each
 * companion instance fixes one variant, so callers can share a ready-made label instead of
 * creating a new lambda. Calling invoke forwards to drawLabel, which ignores the RowScope it
 * receives. Labels come either from string resources, which follow the device locale, or from
 * literal strings, which are shown as written whatever the locale.
 */
package app.chat4

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import app.theme.AppColors
import com.bratenor.messenger.foss.R
import androidx.compose.runtime.Composable

internal class TextButtonContent(private val variant: Int) : @Composable (RowScope) -> Unit {
    @Composable
    private fun drawLabel(scope: RowScope) {
        // Variants 0 to 23 each have their own branch. Any other value, including the 24 used by
        // the fallback instance, shows the common cancel resource.
        when (variant) {
            // Colors by variant: accent for 0 to 4 and 16; muted for 8, 12, 13 and 15; danger for
            // 11, 20, 22 and 23. The rest set no color, so Text uses its default.
            0 -> Text("Save", color = AppColors.accent())
            1 -> Text(stringResource(R.string.poll_add_option), color = AppColors.accent())
            2 -> Text(stringResource(R.string.common_close), color = AppColors.accent())
            3 -> Text(stringResource(R.string.profile_close), color = AppColors.accent())
            4 -> Text(stringResource(R.string.cancel), color = AppColors.accent())
            5 -> Text(stringResource(R.string.common_continue))
            6 -> Text(stringResource(R.string.cancel))
            7 -> Text(stringResource(R.string.common_save))
            8 -> Text("Cancel", color = AppColors.muted())
            9 -> Text(stringResource(R.string.cancel))
            // Variants 10 and 14 render the same literal text, as do 12 and 13. Variants 6, 9 and
            // 17 all render the cancel resource without a color.
            10 -> Text("Закрыть")
            11 -> Text("Удалить", color = AppColors.danger())
            12 -> Text("Отмена", color = AppColors.muted())
            13 -> Text("Отмена", color = AppColors.muted())
            14 -> Text("Закрыть")
            15 -> Text(stringResource(R.string.common_cancel), color = AppColors.muted())
            16 -> Text(stringResource(R.string.ai_key_save), color = AppColors.accent())
            17 -> Text(stringResource(R.string.cancel))
            18 -> Text(stringResource(R.string.common_ok))
            19 -> Text(stringResource(R.string.common_cancel))
            20 -> Text(stringResource(R.string.chat_key_changed_proceed), color = AppColors.danger())
            21 -> Text(stringResource(R.string.chat_back_safe))
            22 -> Text(stringResource(R.string.chat_delete_for_everyone), color = AppColors.danger())
            23 -> Text(stringResource(R.string.chat_delete_for_me), color = AppColors.danger())
            else -> Text(stringResource(R.string.common_cancel))
        }
    }

    @Composable
    override fun invoke(scope: RowScope) {
        drawLabel(scope)
    }

    /**
     * One shared instance per variant from 0 to 24. Each name matches the label its branch draws,
     * and CANCEL_FALLBACK_LABEL reaches the else branch.
     */
    companion object {
        val SAVE_LABEL = TextButtonContent(0)
        val ADD_OPTION_LABEL = TextButtonContent(1)
        val CLOSE_LABEL = TextButtonContent(2)
        val PROFILE_CLOSE_LABEL = TextButtonContent(3)
        val CANCEL_LABEL = TextButtonContent(4)
        val CONTINUE_LABEL = TextButtonContent(5)
        val CANCEL_PLAIN_LABEL = TextButtonContent(6)
        val SAVE_PLAIN_LABEL = TextButtonContent(7)
        val CANCEL_ASCII_LABEL = TextButtonContent(8)
        val CANCEL_ALT_LABEL = TextButtonContent(9)
        val CLOSE_CYRILLIC_LABEL = TextButtonContent(10)
        val DELETE_CYRILLIC_LABEL = TextButtonContent(11)
        val CANCEL_CYRILLIC_LABEL = TextButtonContent(12)
        val CANCEL_CYRILLIC_ALT_LABEL = TextButtonContent(13)
        val CLOSE_CYRILLIC_ALT_LABEL = TextButtonContent(14)
        val CANCEL_COMMON_LABEL = TextButtonContent(15)
        val AI_KEY_SAVE_LABEL = TextButtonContent(16)
        val CANCEL_GENERIC_LABEL = TextButtonContent(17)
        val OK_LABEL = TextButtonContent(18)
        val CANCEL_DIALOG_LABEL = TextButtonContent(19)
        val CHAT_KEY_PROCEED_LABEL = TextButtonContent(20)
        val CHAT_BACK_SAFE_LABEL = TextButtonContent(21)
        val DELETE_EVERYONE_LABEL = TextButtonContent(22)
        val DELETE_FOR_ME_LABEL = TextButtonContent(23)
        val CANCEL_FALLBACK_LABEL = TextButtonContent(24)
    }
}
