/*
 * Builds the scrolling wallet screen from a WalletState read through the passed State, so any
 * change to that state recomposes the whole body. Send, refresh, asset clicks and key revocation
 * are forwarded to the SendViewModel host, while the receive dialog, the revoke confirmation and
 * the relay tip settings live in state remembered here. The send, send-confirm and add-token
 * dialogs are not opened by local flags; they are shown whenever the matching WalletState booleans
 * are true. Relay tip settings are read once from a MeshPaymentTracker and every edit is written
 * straight back to it.
 */
package account

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.SwitchAccount
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.MeshPaymentTracker
import java.math.BigDecimal
import java.math.RoundingMode
import theme.accentColor
import theme.dividerColor
import theme.errorColor
import theme.hintTextColor
import theme.listDividerColor
import theme.primaryTextColor
import theme.secondaryTextColor
import theme.successColor
import theme.surfaceColor
import app.chat3.SendViewModel
import wallet.*
import app.wallet2.AccountCard as AssetRow
import app.wallet2.SendConfirmDialog as ConfirmSendDialog
import app.wallet2.CopyTextDialog as ReceiveDialog
import app.wallet2.SendDialog
import app.wallet2.AddTokenDialog
import app.wallet2.SendFlowAction
import app.wallet2.TransactionItem as TransactionRow
import walletui.openTransaction

/**
 * Scaffold body of the wallet screen: balance, assets, history, own address,
 * security key revocation and relay tips.
 */
@Composable
fun WalletScreen(
    host: SendViewModel,
    onAgentsClick: (() -> Unit)?,
    onWalletClick: (() -> Unit)?,
    onHelpClick: (() -> Unit)?,
    walletState: State<WalletState>,
    context: Context,
    clipboard: ClipboardManager,
    padding: PaddingValues,
) {
    // Delegating with `by` reads walletState.value on each access inside composition, so this
    // composable subscribes to the state and recomposes when the host publishes a new WalletState;
    // each `state.x` below reads the current snapshot.
    val state by walletState

    // The scaffold padding is applied before the fixed 20dp inset, so content clears the bars
    // first and then gets its own margin; verticalScroll comes last so the whole padded column
    // scrolls as one unit.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .padding(20.dp)
            .verticalScroll(rememberScrollState()),
    ) {
        // Balance area
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(surfaceColor(), RoundedCornerShape(16.dp))
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.wallet_balance),
                color = secondaryTextColor(),
                style = MaterialTheme.typography.labelLarge,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The spinner appears only on a first load, when there are no assets yet and a load is
            // running. During a refresh with assets already present, the previous total stays on
            // screen instead of flashing back to a spinner.
            if (state.assets == null && state.assetsLoading) {
                CircularProgressIndicator(modifier = Modifier.size(32.dp), color = accentColor())
            } else {
                // A positive balance under one cent shows as "<$0.01" rather than "$0.00". Other
                // values are cut, not rounded, to two decimals: 12.349 becomes "$12.34" and zero
                // becomes "$0.00". A null total shows an em dash.
                Text(
                    text = state.totalUsd?.let { bal ->
                        if (bal.signum() > 0 && bal.compareTo(BigDecimal("0.01")) < 0)
                            "<\$0.01"
                        else
                            "\$${bal.setScale(2, RoundingMode.DOWN).toPlainString()}"
                    } ?: "\u2014",
                    color = primaryTextColor(),
                    fontSize = 36.sp,
                    fontWeight = FontWeight.Bold,
                )
                // This is a fixed literal shown under every balance and does not depend on the
                // state.
                Text(
                    text = "Base",
                    color = secondaryTextColor(),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Only the presence of networkError is checked; its contents are never shown, just a
            // fixed localized message under the balance.
            if (state.networkError != null) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.wallet_network_failed),
                    color = errorColor(),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        Spacer(modifier = Modifier.height(20.dp))

        // Send / receive
        val showReceive = remember { mutableStateOf(false) }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Sending is delegated to the host. The dialog that follows is shown through
            // state.showSendDialog at the bottom of this function, not through local state.
            Button(
                onClick = { host.openSend() },
                modifier = Modifier
                    .weight(1f)
                    .height(52.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = accentColor()),
            ) {
                Text("Send")
            }
            OutlinedButton(
                onClick = { showReceive.value = true },
                modifier = Modifier
                    .weight(1f)
                    .height(52.dp),
                shape = RoundedCornerShape(12.dp),
            ) {
                Text("Receive")
            }
        }
        if (showReceive.value) {
            // The dialog gets the current address and a dismiss callback that clears the local
            // flag; without that callback the dialog would reappear on every recomposition.
            ReceiveDialog(state.address) { showReceive.value = false }
        }
        val sentHash = state.lastSentHash
        if (sentHash != null) {
            Spacer(modifier = Modifier.height(12.dp))
            // Only the first 20 characters of the hash are shown; a shorter hash is shown whole
            // because take does not pad.
            Text(
                text = stringResource(R.string.wallet_sent, sentHash.take(20)),
                color = successColor(),
                style = MaterialTheme.typography.bodySmall,
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Assets
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.wallet_assets),
                modifier = Modifier.weight(1f),
                color = secondaryTextColor(),
                style = MaterialTheme.typography.titleSmall,
            )
            // Refresh is a plain forward to the host; any loading indicator comes back through
            // state.assetsLoading.
            TextButton(onClick = { host.refresh() }) {
                Text("Refresh")
            }
            // Any kind SendFlowAction does not list opens a fresh add-token form.
            TextButton(onClick = SendFlowAction(6, host)) {
                Text(stringResource(R.string.wallet_add_token), color = accentColor())
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(surfaceColor(), RoundedCornerShape(12.dp)),
        ) {
            val assets = state.assets
            // With no asset list yet, an ellipsis marks a load in progress and an em dash marks
            // that nothing is loading, for example after a failed or not yet started load.
            if (assets == null) {
                Text(
                    text = if (state.assetsLoading) "\u2026" else "\u2014",
                    modifier = Modifier.padding(16.dp),
                    color = secondaryTextColor(),
                )
            } else {
                // A divider is drawn before every row except the first, so there are no dividers
                // at the edges of the rounded card. An empty list leaves the card with no rows.
                assets.forEachIndexed { index, asset ->
                    if (index > 0) {
                        HorizontalDivider(color = listDividerColor())
                    }
                    // Each row's click passes that row's asset to the host.
                    AssetRow(asset) { host.onAssetClick(asset) }
                }
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = stringResource(R.string.wallet_assets_note),
            color = hintTextColor(),
            style = MaterialTheme.typography.bodySmall,
        )

        // Transaction history
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.wallet_history),
            color = secondaryTextColor(),
            style = MaterialTheme.typography.titleSmall,
        )
        Spacer(modifier = Modifier.height(6.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(surfaceColor(), RoundedCornerShape(12.dp)),
        ) {
            val history = state.history
            // The order of checks matters: a failed load with no data shows the failure text, no
            // data without failure shows an ellipsis, and an empty list is only distinguished once
            // data exists. If history is non-null, historyFailed is ignored.
            if (history == null && state.historyFailed) {
                Text(
                    text = stringResource(R.string.wallet_history_failed),
                    modifier = Modifier.padding(16.dp),
                    color = secondaryTextColor(),
                )
            } else if (history == null) {
                Text(
                    text = "\u2026",
                    modifier = Modifier.padding(16.dp),
                    color = secondaryTextColor(),
                )
            } else if (history.isEmpty()) {
                Text(
                    text = stringResource(R.string.wallet_history_empty),
                    modifier = Modifier.padding(16.dp),
                    color = secondaryTextColor(),
                )
            } else {
                // Only the 50 most recent entries are shown
                history.take(50).forEachIndexed { index, tx ->
                    if (index > 0) {
                        HorizontalDivider(color = listDividerColor())
                    }
                    // Each row also receives state.addressLabels, and a click calls
                    // openTransaction with the screen's Context for that transaction.
                    TransactionRow(tx, state.addressLabels) { openTransaction(context, tx) }
                }
            }
        }

        // Own address
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = stringResource(R.string.wallet_my_address),
            color = secondaryTextColor(),
            style = MaterialTheme.typography.titleSmall,
        )
        Spacer(modifier = Modifier.height(6.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(surfaceColor(), RoundedCornerShape(10.dp))
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = state.address,
                modifier = Modifier.weight(1f),
                color = primaryTextColor(),
                fontSize = 12.sp,
                fontFamily = FontFamily.Monospace,
            )
            // The copy button reads state.address when it is clicked, so it copies the address
            // that is current at that moment. The icon has no content description.
            IconButton(onClick = { clipboard.setText(AnnotatedString(state.address)) }) {
                Icon(Icons.Filled.ContentCopy, contentDescription = null, tint = secondaryTextColor())
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.wallet_network_note),
            color = hintTextColor(),
            style = MaterialTheme.typography.bodySmall,
        )

        // Security key management section
        Spacer(modifier = Modifier.height(32.dp))
        HorizontalDivider(color = surfaceColor())
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.wallet_security_key),
            color = secondaryTextColor(),
            style = MaterialTheme.typography.titleSmall,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.wallet_revoke_description),
            color = hintTextColor(),
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(modifier = Modifier.height(12.dp))
        val showRevokeConfirm = remember { mutableStateOf(false) }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // The button only opens the confirmation dialog below; revokeKey is never called from
            // here directly. While state.revoking is true the button is disabled and shows an
            // ellipsis, which blocks a second request during one in progress.
            Button(
                onClick = { showRevokeConfirm.value = true },
                modifier = Modifier
                    .weight(1f)
                    .height(46.dp),
                enabled = !state.revoking,
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = errorColor()),
            ) {
                Text(if (state.revoking) "\u2026" else "Revoke")
            }
        }
        val status = state.status
        if (status != null) {
            Spacer(modifier = Modifier.height(8.dp))
            // The status message is a string resource formatted with one argument, and isError
            // selects the red or green colour; a null status shows nothing.
            Text(
                text = stringResource(status.messageRes, status.arg),
                color = if (status.isError) errorColor() else successColor(),
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // Optional security actions
        if (onAgentsClick != null || onWalletClick != null || onHelpClick != null) {
            Spacer(modifier = Modifier.height(24.dp))
            HorizontalDivider(color = surfaceColor())
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.wallet_security),
                color = secondaryTextColor(),
                style = MaterialTheme.typography.titleSmall,
            )
            Spacer(modifier = Modifier.height(8.dp))
            if (onAgentsClick != null) {
                // Each button is shown only when its callback is non-null and calls that callback
                // directly. The trailing spacer follows Agents and Wallet but not Help, the last
                // possible button.
                OutlinedButton(
                    onClick = onAgentsClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp),
                    shape = RoundedCornerShape(10.dp),
                ) {
                    Text("Agents")
                }
                Spacer(modifier = Modifier.height(8.dp))
            }
            if (onWalletClick != null) {
                OutlinedButton(
                    onClick = onWalletClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp),
                    shape = RoundedCornerShape(10.dp),
                ) {
                    Text("Wallet")
                }
                Spacer(modifier = Modifier.height(8.dp))
            }
            if (onHelpClick != null) {
                OutlinedButton(
                    onClick = onHelpClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp),
                    shape = RoundedCornerShape(10.dp),
                ) {
                    Text("Help")
                }
            }
        }

        // Relay payment section
        Spacer(modifier = Modifier.height(32.dp))
        HorizontalDivider(color = surfaceColor())
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.wallet_relay_payment_title),
            color = secondaryTextColor(),
            style = MaterialTheme.typography.titleSmall,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The tracker is created once when this composable enters composition and then reused. A
        // different context passed on a later recomposition does not create a new tracker.
        val feeTracker = remember { MeshPaymentTracker(context) }
        // The three values are read from the tracker only once, as initial state. Later changes
        // made to the tracker elsewhere do not show here until the screen leaves and reenters
        // composition.
        val tipsEnabled = remember { mutableStateOf(feeTracker.enabled) }
        val tipEth = remember { mutableStateOf(feeTracker.tipEth) }
        // The threshold is kept as text so the field can hold input that is not yet a valid
        // number, such as an empty string while typing.
        val threshold = remember { mutableStateOf(feeTracker.threshold.toString()) }
        // This text reads feeTracker.threshold directly, not the local text state, so it shows
        // whatever value was last stored in the tracker when recomposition runs.
        Text(
            text = stringResource(R.string.wallet_tips_description, feeTracker.threshold),
            color = hintTextColor(),
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.wallet_tip_enable),
                color = primaryTextColor(),
                style = MaterialTheme.typography.bodyMedium,
            )
            // Each toggle is written to the tracker first and then to local state, so the switch
            // and the stored setting change together.
            Switch(
                checked = tipsEnabled.value,
                onCheckedChange = {
                    feeTracker.enabled = it
                    tipsEnabled.value = it
                },
                colors = SwitchDefaults.colors(checkedTrackColor = accentColor()),
            )
        }
        // The tip fields are hidden while tips are off, but their remembered text is kept and
        // shows again when tips are turned back on.
        if (tipsEnabled.value) {
            Spacer(modifier = Modifier.height(10.dp))
            // Every edit, including an empty or partial entry such as "0.", is stored in the
            // tracker as typed, with no parsing here.
            OutlinedTextField(
                value = tipEth.value,
                onValueChange = {
                    tipEth.value = it
                    feeTracker.tipEth = it
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Tip (ETH)") },
                placeholder = { Text("0.0") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true,
                shape = RoundedCornerShape(10.dp),
                colors = OutlinedTextFieldDefaults.colors(),
            )
            Spacer(modifier = Modifier.height(10.dp))
            // Only input that parses as an Int is written to the tracker. For example, "12a" or an
            // empty field stays on screen while the tracker keeps its previous threshold, and a
            // later valid "15" replaces it.
            OutlinedTextField(
                value = threshold.value,
                onValueChange = {
                    threshold.value = it
                    it.toIntOrNull()?.let { value -> feeTracker.threshold = value }
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Threshold") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                shape = RoundedCornerShape(10.dp),
                colors = OutlinedTextFieldDefaults.colors(),
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        // AlertDialog opens in its own window, so placing it at the end of the column does not
        // affect the layout.
        if (showRevokeConfirm.value) {
            // Tapping outside the dialog, pressing back or choosing Cancel only clears the local
            // flag. Confirming clears it first and then calls host.revokeKey, so the dialog closes
            // before any progress comes back through state.revoking.
            AlertDialog(
                onDismissRequest = { showRevokeConfirm.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        showRevokeConfirm.value = false
                        host.revokeKey()
                    }) {
                        Text("Revoke", color = errorColor())
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showRevokeConfirm.value = false }) {
                        Text("Cancel")
                    }
                },
                title = { Text("Revoke security key?") },
                text = { Text(stringResource(R.string.wallet_revoke_description)) },
                containerColor = surfaceColor(),
            )
        }
    }

    // These three dialogs sit outside the scrolling column and are driven only by WalletState
    // flags. Each one gets the host and the whole current state, so closing them depends on those
    // flags changing in the state.
    if (state.showSendDialog) {
        SendDialog(host, state)
    }
    if (state.showConfirmSend) {
        ConfirmSendDialog(host, state)
    }
    if (state.showAddToken) {
        AddTokenDialog(host, state)
    }
}
