/*
 * Lays out the profile screen as one vertically scrolling column: a tappable avatar with an edit
 * badge, the username row, an optional error line, a user-id card, a QR code with a hint and a
 * menu card. It keeps no state of its own. Every MutableState comes from the caller: the screen
 * only reads avatarBytes and errorState and sets usernameState to true, and it hands the remaining
 * holders to ProfileMenuCardContent untouched. The clipboard manager and context go only to
 * UserIdCardContent.
 */
package account

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bratenor.messenger.foss.R

import theme.accentColor
import theme.cardColor
import theme.onAccentColor
import theme.primaryTextColor
import theme.secondaryTextColor

import app.chat.ui.Avatar

@Composable
fun ProfileScreenContent(
    userId: String,
    onChangeAvatar: () -> Unit,
    username: String,
    avatarBytes: MutableState<ByteArray?>,
    usernameState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    qrState: ClipboardManager,
    context: Context,
    onQrAction: () -> Unit,
    editingState: MutableState<Boolean>,
    pendingState: MutableState<Boolean>,
    loadingState: MutableState<Boolean>,
    dismissState: MutableState<Boolean>,
    shareState: MutableState<String>,
    saveState: MutableState<String?>,
    padding: PaddingValues
) {
    // Reading avatarBytes.value here subscribes this composition to it, so storing a new byte
    // array recomposes the screen and the avatar gets the fresh bytes.
    val bytes = avatarBytes.value
    // The caller's padding is applied before the 20 dp side inset, and verticalScroll comes after
    // both, so the content scrolls inside both insets rather than under them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .padding(horizontal = 20.dp)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        // Avatar with a small edit badge in its bottom-end corner
        Box(contentAlignment = Alignment.BottomEnd) {
            // The avatar and the badge both call onChangeAvatar, so a tap on either runs the same
            // callback.
            Box(modifier = Modifier.clickable(onClick = { onChangeAvatar() })) {
                Avatar(name = username, sizeDp = 88, avatarBytes = bytes, peerAddress = userId)
            }
            // This 28 dp badge comes after the 88 dp avatar in the same Box, so it is drawn over
            // the avatar's corner instead of under it.
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(accentColor())
                    .clickable(onClick = { onChangeAvatar() }),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Filled.Edit,
                    contentDescription = stringResource(R.string.profile_avatar_edit),
                    modifier = Modifier.size(16.dp),
                    tint = onAccentColor()
                )
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        // Tapping the name or its pencil only sets the caller-owned usernameState to true; this
        // screen never sets it back to false.
        Row(
            modifier = Modifier.clickable(onClick = { usernameState.value = true }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = username,
                color = primaryTextColor(),
                fontSize = 22.sp,
                fontWeight = c4.l_2.f
            )
            Spacer(modifier = Modifier.width(6.dp))
            Icon(
                imageVector = Icons.Filled.Edit,
                contentDescription = stringResource(R.string.profile_username_edit),
                modifier = Modifier.size(16.dp),
                tint = secondaryTextColor()
            )
        }
        // The 4 dp spacer and the error text exist only while errorState holds a non-null message,
        // so setting it to null removes both and closes the gap.
        errorState.value?.let { err ->
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = err,
                color = accentColor(),
                fontFamily = c4.e_2.c,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        Spacer(modifier = Modifier.height(18.dp))
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = cardColor())
        ) {
            // The clipboard manager and context are passed only to this card and are not used
            // anywhere else on the screen.
            UserIdCardContent(qrState, userId, context)
        }
        Spacer(modifier = Modifier.height(20.dp))
        // Receives 0 and the current composer as explicit arguments along with userId, the same id
        // shown in the card above.
        ProfileScreenKt.WalletQrCode(0, currentComposer, userId)
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = stringResource(R.string.profile_qr_hint),
            color = secondaryTextColor(),
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(modifier = Modifier.height(24.dp))
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = cardColor())
        ) {
            // The arguments are positional, so this order must match ProfileMenuCardContent's
            // parameter order.
            ProfileMenuCardContent(
                onQrAction,
                editingState,
                pendingState,
                loadingState,
                dismissState,
                shareState,
                saveState
            )
        }
        // The bottom spacer leaves 32 dp of scrollable room below the menu card.
        Spacer(modifier = Modifier.height(32.dp))
    }
}
