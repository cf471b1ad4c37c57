/*
 * Draws fixed text pieces for the chat list screen, with the text chosen by the integer kind held
 * in each shared companion instance. invoke takes an untyped scope and casts it according to the
 * kind. Kinds 0 and 1 need a LazyItemScope, and every other kind needs a RowScope. Passing the
 * other scope type throws a ClassCastException.
 */
package app.chat5

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.composables.accent
import app.ui.composables.error
import app.ui.composables.onSurfaceVariant
import app.ui.composables.primary
import com.bratenor.messenger.foss.R

// Kinds 0 and 1 draw the search section headers, the other kinds draw button labels.
class SpanMessage(private val delay: Int) {
    @Composable
    operator fun invoke(scope: Any) {
        when (delay) {
            0, 1 -> drawSearchHeader(scope as LazyItemScope)
            else -> drawButton(scope as RowScope)
        }
    }

    @Composable
    fun drawSearchHeader(lazyItemScope: LazyItemScope) {
        // Only kinds 0 and 1 reach here through invoke, so 0 gives the messages header and 1 the
        // users header.
        val headerRes = if (delay == 0) R.string.chatlist_search_messages_header else R.string.chatlist_search_users_header
        Text(
            stringResource(headerRes),
            Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = onSurfaceVariant(),
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }

    @Composable
    fun drawButton(rowScope: RowScope) {
        // Kinds 4 and 5 pass no color, so Text uses its default content color. Any kind above 11,
        // such as 12, falls to the else branch and shows the same cancel text as kind 5.
        when (delay) {
            2 -> Text(stringResource(R.string.antispam_decline), color = error())
            3 -> Text(stringResource(R.string.antispam_accept), color = primary())
            4 -> Text(stringResource(R.string.group_create_action))
            5 -> Text(stringResource(R.string.cancel))
            6 -> Text(stringResource(R.string.folder_rename), color = accent())
            7 -> Text(stringResource(R.string.folder_delete), color = error())
            8 -> Text(stringResource(R.string.profile_close), color = accent())
            9 -> Text(stringResource(R.string.folder_create_action), color = accent())
            10 -> Text(stringResource(R.string.updater_install_btn), color = accent())
            11 -> Text(stringResource(R.string.updater_install_now_btn), color = accent())
            else -> Text(stringResource(R.string.cancel))
        }
    }

    companion object {
        /**
         * Each kind is created once and reused. These values must stay in step with the branches
         * in drawSearchHeader and drawButton.
         */
        @JvmField val messagesHeader = SpanMessage(0)
        @JvmField val usersHeader = SpanMessage(1)
        @JvmField val declineLabel = SpanMessage(2)
        @JvmField val acceptLabel = SpanMessage(3)
        @JvmField val createGroupLabel = SpanMessage(4)
        @JvmField val cancelLabel = SpanMessage(5)
        @JvmField val renameFolderLabel = SpanMessage(6)
        @JvmField val deleteFolderLabel = SpanMessage(7)
        @JvmField val closeProfileLabel = SpanMessage(8)
        @JvmField val createFolderLabel = SpanMessage(9)
        @JvmField val installUpdateLabel = SpanMessage(10)
        @JvmField val installNowLabel = SpanMessage(11)
        /**
         * Kind 12 matches no explicit branch and renders the same text as cancelLabel.
         */
        @JvmField val secondCancelLabel = SpanMessage(12)
    }
}
