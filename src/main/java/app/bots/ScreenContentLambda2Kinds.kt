package app.bots

// Kinds 0, 1 and 4 of app.bots.ScreenContentLambda2 (the bot list, a chat list row and a choice
// setting's dropdown items), moved out of ScreenContentLambda2.kt: nothing
// creates these kinds, and they name classes written nowhere. Their lines go back into that class.

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.BotInfoDto
import botlist.BotCatalogSection
import botlist.BotListItem
import app.chat2.DeviceState
import app.chat2.ErrorState
import app.chat2.HardwareWalletRepository
import app.chat2.NoDevice
import app.chat2.PairedState
import app.chat2.UsbAttachedWaitingPermission
import security.BiometricUnlock
import security.PinLock
import settings.OptionStore
import settings.choiceOptions
import app.compose.AppColors
import app.chat3.BotUiState
import viewmodel.BotsViewModel
import app.chat3.ChatListEntry
import viewmodel.ChatListViewModel
import widgets.BotIcon
import widgets.ChatListRow
import widgets.ChatRowMenu
import widgets.LockIcon
import widgets.shortenId

class ScreenContentLambda2 {
    private val kind: Int
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val fourth: Any?
    private val fifth: Any?

    /**
     * The slot order here differs from the parameter order. first is expanded, second is activity,
     * third is current, fourth is settingKey and fifth is context.
     */
    constructor(current: String, settingKey: String, context: Context, activity: Activity, expanded: MutableState<Boolean>) {
        kind = 4
        third = current
        fourth = settingKey
        fifth = context
        second = activity
        first = expanded
    }

    /**
     * Kind 0 layout: first is selectedBot, second is botToRemove, third is viewModel, fourth is
     * onOpenChat and fifth is uiState.
     */
    constructor(
        viewModel: BotsViewModel,
        onOpenChat: (String, String) -> Unit,
        uiState: MutableState<BotUiState>,
        selectedBot: MutableState<BotInfoDto?>,
        botToRemove: MutableState<BotInfoDto?>
    ) {
        kind = 0
        third = viewModel
        fourth = onOpenChat
        fifth = uiState
        first = selectedBot
        second = botToRemove
    }

    /**
     * Kind 1 layout: first is emptyPreview, second is viewModel, third is entry, fourth is
     * onOpenChat and fifth is displayName.
     */
    constructor(
        entry: ChatListEntry,
        displayName: String,
        emptyPreview: String,
        onOpenChat: (String, String) -> Unit,
        viewModel: ChatListViewModel
    ) {
        kind = 1
        third = entry
        fifth = displayName
        first = emptyPreview
        fourth = onOpenChat
        second = viewModel
    }

    @Composable
    fun renderContent(padding: PaddingValues) {
        when (kind) {
            0 -> {
                val viewModel = third as BotsViewModel
                val onOpenChat = fourth as (String, String) -> Unit
                val uiState = fifth as MutableState<BotUiState>
                val selectedBot = first as MutableState<BotInfoDto?>
                val botToRemove = second as MutableState<BotInfoDto?>
                Column(
                    Modifier.fillMaxSize()
                        .padding(padding)
                        .padding(horizontal = 20.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    Spacer(Modifier.height(12.dp))
                    Text(
                        stringResource(R.string.bots_intro),
                        color = AppColors.textSecondary(),
                        style = MaterialTheme.typography.bodySmall
                    )
                    Spacer(Modifier.height(16.dp))
                    // The spinner shows only while loading with nothing to show yet. A reload with
                    // bots already present keeps the list on screen.
                    if (uiState.value.isLoading && uiState.value.bots.isEmpty()) {
                        Box(Modifier.fillMaxWidth().padding(40.dp), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(color = AppColors.accent())
                        }
                    } else if (uiState.value.bots.isEmpty()) {
                        Column(
                            Modifier.fillMaxWidth().padding(top = 48.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Icon(BotIcon, contentDescription = null, modifier = Modifier.size(48.dp), tint = AppColors.textSecondary())
                            Spacer(Modifier.height(12.dp))
                            Text(
                                stringResource(R.string.bots_empty_title),
                                color = AppColors.textPrimary(),
                                fontWeight = FontWeight.SemiBold
                            )
                            Spacer(Modifier.height(4.dp))
                            Text(
                                stringResource(R.string.bots_empty_hint),
                                color = AppColors.textSecondary(),
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    } else {
                        // Each row's callbacks capture their own dto. Tapping sets selectedBot,
                        // and the remove action sets botToRemove.
                        for (dto in uiState.value.bots) {
                            BotListItem(
                                dto,
                                { selectedBot.value = dto },
                                { botToRemove.value = dto }
                            )
                            Spacer(Modifier.height(10.dp))
                        }
                    }
                    Spacer(Modifier.height(24.dp))
                    // A catalog pick opens the chat with the bot id used as both the chat id and
                    // the display name.
                    BotCatalogSection(
                        uiState.value,
                        viewModel::searchCatalog,
                        { botId: String -> onOpenChat(botId, botId) }
                    )
                    Spacer(Modifier.height(80.dp))
                }
            }
        }
    }

    @Composable
    fun invoke(scope: Any) {
        when (kind) {
            1 -> {
                // Swipe-to-dismiss content: one chat list row
                val entry = third as ChatListEntry
                val displayName = fifth as String
                val emptyPreview = first as String
                val onOpenChat = fourth as (String, String) -> Unit
                val viewModel = second as ChatListViewModel
                Column(Modifier.background(AppColors.background())) {
                    // The menu's open state is remembered per row and starts closed.
                    val showMenu = remember { mutableStateOf(false) }
                    val inviterId = entry.inviterId
                    // Invite text is built only for a pending invite that has an inviter id. A
                    // missing group name becomes empty, and a missing inviter name falls back to
                    // the shortened inviter id.
                    val inviteText = if (entry.isPendingInvite && inviterId != null) {
                        stringResource(
                            R.string.antispam_group_invite,
                            entry.groupName ?: "",
                            entry.inviterName ?: shortenId(inviterId)
                        )
                    } else {
                        null
                    }
                    Box {
                        val mutedUntil = entry.mutedUntil
                        // The preview uses the invite text first, then the last message, then
                        // emptyPreview. A draft is flagged whenever draftText is non-null, even if
                        // it is empty. A chat counts as muted only while mutedUntil is in the
                        // future, so an expired mute shows as unmuted.
                        ChatListRow(
                            entry.peerId,
                            displayName,
                            inviteText ?: entry.lastMessage ?: emptyPreview,
                            entry.lastMessageTime,
                            entry.unreadCount,
                            entry.draftText != null,
                            entry.isPendingInvite,
                            mutedUntil != null && mutedUntil > System.currentTimeMillis(),
                            entry.isPinned,
                            { onOpenChat(entry.peerId, displayName) },
                            { showMenu.value = true }
                        )
                        ChatRowMenu(showMenu.value, { showMenu.value = false }, entry, viewModel)
                    }
                    // Accept and decline appear only for rows that produced invite text, which
                    // matches the preview logic above.
                    if (inviteText != null) {
                        // The 72 dp start inset matches the divider below, keeping the buttons
                        // aligned with the row's text column.
                        Row(
                            Modifier.fillMaxWidth().padding(start = 72.dp, end = 16.dp, bottom = 10.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            OutlinedButton(
                                onClick = { viewModel.declineInvite(entry) },
                                shape = RoundedCornerShape(10.dp)
                            ) {
                                Text(stringResource(R.string.antispam_decline))
                            }
                            Button(
                                onClick = { viewModel.acceptInvite(entry) },
                                shape = RoundedCornerShape(10.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent())
                            ) {
                                Text(stringResource(R.string.antispam_accept))
                            }
                        }
                    }
                    HorizontalDivider(
                        Modifier.padding(start = 72.dp),
                        thickness = 0.5.dp,
                        color = AppColors.divider()
                    )
                }
            }
            // These kinds share renderContent, where the scope becomes the screen's padding.
            else -> {
                // Dropdown menu content: one item per selectable option
                val current = third as String
                val settingKey = fourth as String
                val context = fifth as Context
                val activity = second as Activity
                val expanded = first as MutableState<Boolean>
                // One item per option. The entry whose key equals current is shown in semibold.
                for ((key, label) in choiceOptions) {
                    // The click closes the menu, saves the key, then recreates the activity.
                    // Saving before the recreate lets the new activity read the chosen value.
                    DropdownMenuItem(
                        text = {
                            Text(label, fontWeight = if (key == current) FontWeight.SemiBold else null)
                        },
                        onClick = {
                            expanded.value = false
                            OptionStore.save(context, settingKey, key)
                            activity.recreate()
                        }
                    )
                }
            }
        }
    }
}
