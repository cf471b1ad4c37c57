/*
 * Compose pieces that show the state of a volunteer search and let the user start, confirm, cancel
 * or decline it. VolunteerSearchSection collects four flows: the search state, the hub's network
 * verdict, the chat connection state and the active transport. It then picks one card to show, or
 * none. Any start request first goes through a pending-choice state that opens
 * ConfirmSearchDialog. Only the dialog's confirm button calls accept on the search, passing the
 * background flag chosen earlier.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SignalWifiConnectedNoInternet4
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compose.AppColors
import app.volunteer.VolunteerSearchHub
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.TransportSelector
import com.bratenor.messenger.network.WsState
import com.bratenor.messenger.network.helper.NetVerdict
import com.bratenor.messenger.network.helper.VolunteerSearch
import app.core.uc_2

/**
 * Pieces of the volunteer-search UI.
 *
 * [VolunteerSearchSection] shows the state of the [VolunteerSearch] provided by
 * [VolunteerSearchHub]; [BlockedSearchContent] is the card offering to start it.
 */

/** Asks for confirmation before a search is started. */
@Composable
fun ConfirmSearchDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Tapping outside the dialog or pressing back calls onDismiss, just like the cancel button. So
    // every way of closing it except confirm leaves the search untouched.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) { Text(stringResource(R.string.helper_search_go)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_cancel)) }
        },
        title = { Text(stringResource(R.string.helper_search_manual)) },
        text = { Text(stringResource(R.string.helper_search_background)) },
        containerColor = AppColors.surface,
    )
}

/**
 * Card shown while a search is offered: lets the user choose whether it may
 * run in the background and start it, or dismiss the offer.
 */
@Composable
fun BlockedSearchContent(modifier: Modifier, onBackgroundChange: (Boolean) -> Unit, onRetry: () -> Unit) {
    // This is local to the card and starts unticked each time the card enters composition. The
    // search reads it only when the go button passes it on.
    var bgChecked by remember { mutableStateOf(false) }
    // Without an attached hub or with an empty (or unreadable) wallet an invite is needed.
    val needsInvite = remember {
        // remember has no keys, so this check runs once when the card enters composition. Later
        // changes to the hub or wallet do not update the hint. If the count throws, it is treated
        // as 0, so the hint shows.
        VolunteerSearchHub.attached == null ||
            runCatching { VolunteerSearchHub.wallet.count() }.getOrDefault(0) == 0
    }

    // The order of modifiers matters here. The first padding makes an outer margin around the
    // rounded surface. The last padding insets the content inside it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .background(AppColors.surface, RoundedCornerShape(12.dp))
            .padding(14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(uc_2.a(), contentDescription = null, modifier = Modifier.size(20.dp), tint = AppColors.outline)
            Spacer(Modifier.width(10.dp))
            Text(
                stringResource(R.string.helper_search_blocked),
                color = AppColors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        // This is only an extra hint line. The go button below stays enabled either way.
        if (needsInvite) {
            Spacer(Modifier.height(6.dp))
            Text(
                stringResource(R.string.helper_search_need_invite),
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        Spacer(Modifier.height(4.dp))
        // Making the whole row clickable turns the label into a toggle too. The checkbox's own
        // callback sets the value directly, so both paths agree.
        Row(
            modifier = Modifier.fillMaxWidth().clickable { bgChecked = !bgChecked },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Checkbox(
                checked = bgChecked,
                onCheckedChange = { bgChecked = it },
                colors = CheckboxDefaults.colors(checkedColor = AppColors.primaryAction),
            )
            Text(
                stringResource(R.string.helper_search_background),
                color = AppColors.textPrimary,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            // The cancel button calls onRetry. VolunteerSearchSection wires this to decline on the
            // search.
            TextButton(onClick = onRetry) { Text(stringResource(R.string.common_cancel)) }
            Spacer(Modifier.width(8.dp))
            // Go only reports the current checkbox value to the caller. For example, with the box
            // ticked it calls onBackgroundChange(true), and the section then opens the
            // confirmation dialog.
            Button(
                onClick = { onBackgroundChange(bgChecked) },
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.primaryAction),
            ) { Text(stringResource(R.string.helper_search_go)) }
        }
    }
}

/**
 * Draws a full-width tinted strip with an optional leading indicator, a message and an optional
 * text button. The default onAction does nothing, so a card without actionLabel shows no button.
 */
@Composable
fun SearchStatusCard(
    modifier: Modifier,
    icon: ImageVector?,
    text: String,
    loading: Boolean = false,
    actionLabel: String? = null,
    onAction: () -> Unit = {},
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppColors.outline.copy(alpha = 0.12f))
            .padding(horizontal = 14.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Loading wins over icon. With loading false and icon null, only the spacer and text are
        // drawn.
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.size(14.dp), color = AppColors.outline, strokeWidth = 2.dp)
        } else if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = AppColors.outline)
        }

        Spacer(Modifier.width(8.dp))
        // Weight 1f lets the text take the leftover width, which pushes the action button to the
        // end of the row.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = AppColors.textPrimary,
            style = MaterialTheme.typography.bodySmall,
        )

        if (actionLabel != null) {
            TextButton(onClick = onAction) { Text(actionLabel) }
        }
    }
}

@Composable
fun VolunteerSearchSection(modifier: Modifier = Modifier) {
    val ctx = LocalContext.current
    // The application context must be a NoraApp, or this cast throws.
    val app = ctx.applicationContext as NoraApp
    // If getting the search throws or returns null, the section returns early and shows nothing.
    val search = runCatching { VolunteerSearchHub.defaultNodeHosts() }.getOrNull() ?: return
    // Each collectAsState triggers a recomposition whenever its flow emits, so the when block
    // below is re-run against the latest values of all four flows.
    val searchState by search.state.collectAsState()
    val verdict by VolunteerSearchHub.verdictState.collectAsState()
    val connState by app.chatRepository.state.collectAsState()
    val activeTransport by TransportSelector.activeTransportFlow.collectAsState()

    // Background choice of a start that still waits for confirmation in the dialog.
    val autoSearch = remember { mutableStateOf<Boolean?>(null) }
    // This does not start anything. It only stores the background choice, and a non-null value
    // makes the dialog appear.
    val startSearch: (Boolean) -> Unit = { background -> autoSearch.value = background }
    // Both dialog buttons reset the pending choice to null, which removes the dialog on the next
    // composition. Confirm clears it before calling accept, so the dialog closes even though
    // accept runs in the same click.
    autoSearch.value?.let { asking ->
        ConfirmSearchDialog(
            onConfirm = {
                autoSearch.value = null
                search.accept(asking)
            },
            onDismiss = { autoSearch.value = null },
        )
    }

    // Any state not matched here falls to else and shows nothing.
    when (searchState) {
        VolunteerSearch.State.Offered ->
            BlockedSearchContent(modifier, startSearch) { search.decline() }

        is VolunteerSearch.State.Searching ->
            SearchStatusCard(
                modifier = modifier,
                icon = null,
                text = stringResource(R.string.helper_search_running),
                loading = true,
                actionLabel = stringResource(R.string.common_cancel),
                onAction = { search.cancel() },
            )

        is VolunteerSearch.State.Connected ->
            if (activeTransport == TransportSelector.Transport.VOLUNTEER) {
                // A Connected search shows this card only while the volunteer transport is the
                // active one. With any other transport, nothing is drawn.
                SearchStatusCard(
                    modifier = modifier,
                    icon = Icons.Filled.VolunteerActivism,
                    text = stringResource(R.string.helper_search_connected),
                )
            }

        // This shows the invite hint without an action, unlike the Offered card, which still lets
        // the user start.
        VolunteerSearch.State.NeedInvite ->
            SearchStatusCard(
                modifier = modifier,
                icon = uc_2.a(),
                text = stringResource(R.string.helper_search_need_invite),
            )

        // While idle, a card shows only when the chat connection is not CONNECTED. It also needs
        // the verdict to be NO_INTERNET or BLOCKED; any other verdict shows nothing.
        VolunteerSearch.State.Idle -> if (connState != WsState.CONNECTED) {
            if (verdict == NetVerdict.NO_INTERNET) {
                SearchStatusCard(
                    modifier = modifier,
                    icon = Icons.Filled.SignalWifiConnectedNoInternet4,
                    text = stringResource(R.string.helper_search_no_internet),
                )
            } else if (verdict == NetVerdict.BLOCKED) {
                // Traced example: the state is Idle, the connection is down and the verdict is
                // BLOCKED. Tapping go calls startSearch(false), the dialog opens, and confirm
                // calls accept(false), so the search runs without background permission.
                SearchStatusCard(
                    modifier = modifier,
                    icon = uc_2.a(),
                    text = stringResource(R.string.helper_search_manual),
                    actionLabel = stringResource(R.string.helper_search_go),
                    onAction = { startSearch(false) },
                )
            }
        }

        else -> Unit
    }
}
