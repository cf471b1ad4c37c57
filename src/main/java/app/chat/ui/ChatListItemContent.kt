/*
 * Compose pieces for the chat screens: a pinch-zoom handler that writes scale and offset into
 * MutableState, a plain user row, and a swipeable chat-list row. The zoom handler and the
 * composables share state only through the MutableState objects passed in by the caller. The
 * swipeable row leaves the swipe decision and the row body to the view model and to ChatListRow.
 */
package app.chat.ui

import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat3.ChatListEntry
import app.chat3.ChatListViewModel
import app.core.AddressUtils
import app.core.ScreenUtils
import app.theme.dividerColor
import app.theme.textPrimaryColor
import app.theme.textSecondaryColor
import com.bratenor.messenger.data.entities.UserEntity
import com.bratenor.messenger.foss.R

/** Pinch-zoom and pan handler; the scale is kept between 1x and 5x and the offset resets at 1x. */
internal class ZoomGestureCallback(
        private val scale: MutableState<Float>,
        private val offsetX: MutableState<Float>,
        private val offsetY: MutableState<Float>,
    ) : (Offset, Offset, Float, Float) -> Unit {
        /**
         * centroid and rotation are ignored. zoom multiplies the current scale; for example, scale
         * 4 with zoom 1.5 gives 6, which is clamped to 5.
         */
        override fun invoke(centroid: Offset, pan: Offset, zoom: Float, rotation: Float) {
            val newScale = (scale.value * zoom).coerceIn(1.0f, 5.0f)
            // The check runs after clamping. For example, scale 1.2 with zoom 0.5 gives 0.6, which
            // clamps to 1.0, so the offsets are zeroed and the image recenters.
            if (newScale == 1.0f) {
                offsetX.value = 0.0f
                offsetY.value = 0.0f
            } else {
                // The pan is added to the stored offset with no bound on how far it can go.
                offsetX.value = pan.x + offsetX.value
                offsetY.value = pan.y + offsetY.value
            }
            // The scale is stored last. The branch above is decided by the new clamped value, not
            // the old one.
            scale.value = newScale
        }
    }

@Composable
internal fun LazyItemScope.ChatListItemContent(
        items: List<UserEntity>,
        onClick: (UserEntity) -> Unit,
        state: MutableState<Boolean>,
        index: Int,
    ) {
    // index must lie within items, or this throws.
    val u = items[index]
    // Every row except the first gets an indented divider above it.
    if (index > 0) HorizontalDivider(
        modifier = Modifier.padding(start = 60.dp),
        thickness = 0.5.dp,
        color = dividerColor(),
    )
    // The shared flag is set to false before onClick runs.
    Row(Modifier.fillMaxWidth().clickable { state.value = false; onClick(u) }
        .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically) {
        val addr = u.id
        // The username is preferred; without one, the shortened address is used for the avatar
        // name and the title.
        val short = u.username ?: ScreenUtils.shortenAddress(addr)
        Avatar(name = short, sizeDp = 36, avatarBytes = u.avatarBytes, peerAddress = addr)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(u.username ?: ScreenUtils.shortenAddress(addr),
                color = textPrimaryColor(), fontSize = 14.sp,
                fontWeight = FontWeight.Medium)
            // The second line always shows the shortened address, so a user without a username
            // shows the same text twice.
            Text(ScreenUtils.shortenAddress(addr),
                color = textSecondaryColor(),
                style = MaterialTheme.typography.labelSmall)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
internal fun LazyItemScope.ChatListEntryContent(
        entries: List<ChatListEntry>,
        viewModel: ChatListViewModel,
        onOpen: (String, String) -> Unit,
        index: Int,
    ) {
    val entry = entries[index]
    // The title prefers the nickname, then the username, then the short address label.
    val title = entry.nickname ?: entry.username ?: AddressUtils.shortLabel(entry.address)
    // Every entry shows this same fixed encrypted-preview string, not message content.
    val preview = stringResource(R.string.chatlist_encrypted_preview)
    // Whether a request is pending changes both how the view model handles the swipe and which
    // background is drawn.
    val hasPendingRequest = entry.pendingRequest != null
    // The view model's return value decides whether the box accepts the new swipe value.
    val dismissState = rememberSwipeToDismissBoxState(
        confirmValueChange = { value -> viewModel.onSwipe(entry, hasPendingRequest, value) },
        positionalThreshold = swipePositionalThreshold,
    )
    SwipeToDismissBox(
        state = dismissState,
        backgroundContent = { SwipeBackground(hasPendingRequest) },
        modifier = Modifier.animateItemPlacement(
            spring(stiffness = 400f, visibilityThreshold = IntOffset.VisibilityThreshold)
        ),
    ) {
        ChatListRow(entry, title, preview, onOpen, viewModel)
    }
}
