/*
 * Draws the helper settings screen as one vertically scrolling column, rebuilt from the state
 * holders passed to the constructor. It reads connection, enabled, restriction, busy, invite host,
 * QR bitmap and message state on each recomposition. It hands toggling, invite requests, scanning
 * and QR sharing to other functions. Inside this file the only direct state writes are dismissing
 * the dialog and a local flag that hides an expired invite. The confirmation dialog is drawn after
 * the column, outside the scroll, whenever showingState is true.
 */
package app.settings

import app.compose.zc_2
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.m_2
import app.dao.a_2
import c4.l_2
import com.google.android.gms.internal.mlkit_genai_prompt.ka_2
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.WsState
import com.bratenor.messenger.network.helper.HelpInviteController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.volunteer.HelperStatus
import app.volunteer.HelperUsage
import app.volunteer.IdleStatus
import app.volunteer.StoppedStatus
import palette.accentColor
import palette.cardBackgroundColor
import palette.errorColor
import palette.onAccentColor
import palette.primaryTextColor
import palette.secondaryTextColor
import palette.successColor
import palette.surfaceColor
import palette.warningColor
import app.core.if__2
import app.core.od_2

/** Scrollable content of the helper screen, laid out inside the scaffold's padding. */
class HelperScreenContent(
    val modifier: ScrollState,
    val connectionState: State<WsState>,
    val context: Context,
    val enabledState: MutableState<Boolean>,
    val restrictionState: MutableState<HelperStatus>,
    val hostInfo: MutableIntState,
    val friendLimits: MutableLongState,
    val busyState: MutableState<Boolean>,
    val scope: CoroutineScope,
    val expandedState: MutableState<Boolean>,
    val prefs: SharedPreferences,
    val showingState: MutableState<Boolean>,
    val statsSource: MutableLongState,
    val limitsState: MutableState<*>,
    val hostState: State<HelpInviteController.HostState>,
    val inviteSource: m_2,
    val qrBitmapState: MutableState<Bitmap?>,
    val errorMessageState: MutableState<String?>,
    val restrictedState: MutableState<Boolean>,
) {
    /**
     * Declared as the invoke operator, so an instance is called like a composable function with
     * the scaffold's padding. All layout uses the constructor's state objects, so the caller keeps
     * ownership of that state and must keep it stable across recompositions.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // The scaffold padding comes first, then the 20dp side margin, then verticalScroll with
        // the ScrollState held in the field named modifier. Because of that order the insets stay
        // fixed while the content scrolls inside them.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 20.dp)
                .verticalScroll(modifier),
        ) {
            Spacer(modifier = Modifier.height(12.dp))
            // The status card pairs an icon with a status line and, when the helper is enabled, a
            // second line about limits or pausing.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(cardBackgroundColor(), RoundedCornerShape(16.dp))
                    .padding(20.dp),
            ) {
                Column {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Both the icon and its tint compare only against CONNECTED, so CONNECTING
                        // gets the same icon and secondary tint as DISCONNECTED. Only the text
                        // below tells those two states apart.
                        Icon(
                            imageVector = if (connectionState.value == WsState.CONNECTED) od_2.a() else if__2.a(),
                            contentDescription = null,
                            modifier = Modifier.size(28.dp),
                            tint = if (connectionState.value == WsState.CONNECTED) successColor() else secondaryTextColor(),
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        Column {
                            // This when is an expression with no else branch, so it must cover
                            // every WsState value, and a new value will not compile until a branch
                            // is added here.
                            val statusRes = when (connectionState.value) {
                                WsState.CONNECTED -> R.string.helper_connected
                                WsState.CONNECTING -> R.string.connecting
                                WsState.DISCONNECTED -> R.string.helper_disconnected
                            }
                            Text(
                                text = stringResource(statusRes),
                                color = primaryTextColor(),
                                fontSize = 16.sp,
                                fontWeight = l_2.e,
                            )
                            // The second line is shown only while the helper is enabled. Its text
                            // comes from restrictionState, checked in order: StoppedStatus shows
                            // the restricted-pause string, and IdleStatus shows the limits-pause
                            // string.
                            if (enabledState.value) {
                                val pausedText = when (restrictionState.value) {
                                    StoppedStatus -> stringResource(R.string.helpersvc_paused_restricted)
                                    IdleStatus -> stringResource(R.string.helpersvc_paused_limits)
                                    else -> HelperUsage.formatLimits(context, hostInfo.intValue, friendLimits.longValue)
                                }
                                Text(
                                    text = pausedText,
                                    color = secondaryTextColor(),
                                    fontSize = 13.sp,
                                )
                            }
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
            // The toggle row gives the title and description column all leftover width through
            // weight(1f), so the switch or spinner keeps its own size at the right edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(surfaceColor(), RoundedCornerShape(12.dp))
                    .padding(horizontal = 16.dp, vertical = 4.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(vertical = 12.dp),
                    ) {
                        Text(
                            text = stringResource(R.string.helper_toggle_title),
                            color = primaryTextColor(),
                            fontWeight = ka_2.h(),
                        )
                        Text(
                            text = stringResource(R.string.helper_toggle_desc),
                            color = secondaryTextColor(),
                            style = zc_2.a.current.b(),
                        )
                    }
                    Spacer(modifier = Modifier.width(12.dp))
                    // While busyState is true the switch is swapped for a spinner, so the user
                    // cannot flip the setting again while a check is running.
                    if (busyState.value) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(24.dp),
                            color = accentColor(),
                            strokeWidth = 2.dp,
                        )
                    } else {
                        // The switch shows enabledState but does not set it itself. Each change is
                        // passed to toggleHelper together with the states it may update, including
                        // busyState, expandedState and showingState.
                        Switch(
                            checked = enabledState.value,
                            onCheckedChange = { checked ->
                                toggleHelper(
                                    checked,
                                    context,
                                    scope,
                                    enabledState,
                                    expandedState,
                                    busyState,
                                    prefs,
                                    showingState,
                                )
                            },
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = onAccentColor(),
                                checkedTrackColor = accentColor(),
                                uncheckedThumbColor = secondaryTextColor(),
                                uncheckedTrackColor = cardBackgroundColor(),
                            ),
                        )
                    }
                }
            }

            // The busy message takes priority. The restricted warning, driven by expandedState,
            // appears only when no check is running, and the two never show together.
            if (busyState.value) {
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = stringResource(R.string.helper_volunteer_checking),
                    color = secondaryTextColor(),
                    style = zc_2.a.current.b(),
                )
            } else if (expandedState.value) {
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = stringResource(R.string.helper_volunteer_restricted),
                    color = warningColor(),
                    style = zc_2.a.current.b(),
                )
            }

            // Statistics appear only while the helper is enabled, while the limits section below
            // is always shown.
            if (enabledState.value) {
                Spacer(modifier = Modifier.height(20.dp))
                SectionTitle(stringResource(R.string.helper_stats_title))
                SectionCard { HelperStatsContent(context, hostInfo, statsSource, friendLimits) }
            }

            Spacer(modifier = Modifier.height(20.dp))
            SectionTitle(stringResource(R.string.helper_limits_title))
            SectionCard { HelperLimitsContent(limitsState, context) }

            Spacer(modifier = Modifier.height(20.dp))
            SectionTitle(stringResource(R.string.helper_friend_title))
            Text(
                text = stringResource(R.string.helper_friend_desc),
                color = secondaryTextColor(),
                style = zc_2.a.current.b(),
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The invite button gets the request lambda, a plain Modifier, enabledState.value as
            // its enabled flag and a 10dp rounded shape. Tapping it calls requestFriendInvite.
            a_2.o(
                { requestFriendInvite() },
                Modifier,
                enabledState.value,
                RoundedCornerShape(10.dp),
            ) { FriendInviteButtonLabel(enabledState) }
            // Binding the value to a local that shadows the property lets the Issued branch
            // smart-cast and read expiresAt. States other than Issued and Unavailable render
            // nothing.
            when (val hostState = hostState.value) {
                is HelpInviteController.HostState.Issued -> {
                    // Keyed on hostState, so each new Issued value gets a fresh flag. It starts as
                    // true if the expiry time has already passed, which keeps an expired invite
                    // from showing even for one frame.
                    val expired = remember(hostState) {
                        mutableStateOf(hostState.expiresAt <= System.currentTimeMillis())
                    }
                    // Hides the invite once its expiry time has passed.
                    LaunchedEffect(hostState) {
                        // For example, if expiresAt is 30000 ms in the future, the effect waits
                        // 30000 ms and then sets the flag. If the time is already past, it skips
                        // the wait and sets the flag at once. A new hostState cancels the pending
                        // wait.
                        val remaining = hostState.expiresAt - System.currentTimeMillis()
                        if (remaining > 0) delay(remaining)
                        expired.value = true
                    }
                    if (!expired.value) {
                        IssuedInviteCard(hostState)
                    }
                }

                // Unavailable is matched by identity rather than with is, so it is a single
                // instance. In that case a warning line replaces the invite card.
                HelpInviteController.HostState.Unavailable -> {
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(
                        text = stringResource(R.string.helper_friend_unavailable),
                        color = warningColor(),
                        style = zc_2.a.current.b(),
                    )
                }

                else -> {}
            }

            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(R.string.helper_discovery_title),
                color = primaryTextColor(),
                fontSize = 15.sp,
                fontWeight = ka_2.i(),
            )
            Spacer(modifier = Modifier.height(8.dp))
            // stringResource is composable and cannot be called inside the click lambda, so the
            // scan prompt is resolved here during composition and captured.
            val scanPrompt = stringResource(R.string.helper_scan_prompt)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The two buttons split the row equally through weight(1f). Scanning is always
                // enabled.
                a_2.o(
                    { startInviteScan(inviteSource, scanPrompt) },
                    Modifier.weight(1f),
                    true,
                    RoundedCornerShape(10.dp),
                ) { ScanButtonLabel() }
                // Sharing is enabled only while qrBitmapState holds a bitmap, the same condition
                // that shows the QR image further down.
                a_2.o(
                    { shareQrCode() },
                    Modifier.weight(1f),
                    qrBitmapState.value != null,
                    RoundedCornerShape(10.dp),
                ) { QrButtonLabel(qrBitmapState) }
            }

            // The nullable state value is copied into a local first, because a smart cast to a
            // non-null String works on a local value but not on the state's value property.
            val errorMessage = errorMessageState.value
            if (errorMessage != null) {
                Spacer(modifier = Modifier.height(8.dp))
                // The same slot carries both outcomes. The text is drawn in the error color when
                // restrictedState is true and in the success color otherwise.
                Text(
                    text = errorMessage,
                    color = if (restrictedState.value) errorColor() else successColor(),
                    style = zc_2.a.current.b(),
                )
            }

            // The bitmap is captured once as a local, so the null check and the asImageBitmap call
            // below use the same instance.
            val qrBitmap = qrBitmapState.value
            if (qrBitmap != null) {
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.helper_qr_show_hint),
                    color = secondaryTextColor(),
                    style = zc_2.a.current.b(),
                )
                Spacer(modifier = Modifier.height(8.dp))
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    // The bitmap is converted to an ImageBitmap on each recomposition and shown at
                    // a fixed 220dp square, centred by the surrounding Box.
                    Image(
                        bitmap = qrBitmap.asImageBitmap(),
                        contentDescription = stringResource(R.string.helper_qr_content_desc),
                        modifier = Modifier.size(220.dp),
                    )
                }
            }

            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(R.string.helper_how_title),
                color = primaryTextColor(),
                fontSize = 15.sp,
                fontWeight = ka_2.i(),
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The bullet strings are looked up in composition and collected into a list, so one
            // loop can render them with identical styling.
            val bullets = listOf(
                stringResource(R.string.helper_how_p1),
                stringResource(R.string.helper_how_p2),
                stringResource(R.string.helper_how_p3),
                stringResource(R.string.helper_how_p4),
                stringResource(R.string.helper_how_p5),
            )

            bullets.forEach { bullet ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 3.dp),
                ) {
                    // Each bullet is a separate accent-colored Text, so its color can differ from
                    // the secondary-colored body beside it.
                    Text("•  ", color = accentColor())
                    Text(
                        text = bullet,
                        color = secondaryTextColor(),
                        style = zc_2.a.current.b(),
                    )
                }
            }
            // This is the last child inside the scrolling column, so the 52dp of empty space
            // scrolls along with the content below the final bullet.
            Spacer(modifier = Modifier.height(52.dp))
        }

        // The dialog is composed after the column, not inside it, so it does not scroll with the
        // content. Dismissing it by tapping outside or pressing back sets showingState to false.
        if (showingState.value) {
            // The surface color is read once in this composable scope and passed in as the
            // dialog's container color.
            val dialogColor = surfaceColor()
            AlertDialog(
                onDismissRequest = { showingState.value = false },
                confirmButton = { HelperDialogConfirmButton(showingState) },
                title = { HelperDialogTitle() },
                text = { HelperDialogText() },
                containerColor = dialogColor,
            )
        }
    }
}
