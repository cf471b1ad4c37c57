/*
 * Draws the wallet screen in Jetpack Compose from the WalletUiState that a SendViewModel
 * publishes. WalletScreen gets the view model, collects its state and wraps the body in a Scaffold
 * whose top bar offers back and refresh. The body lists the address, assets and transactions. It
 * opens the confirm dialog, the reveal dialog or the send sheet whenever the matching state field
 * is set. Taps go back to the view model as calls such as startSend, openTx, confirmSend or send,
 * and the screen only changes again when new state arrives.
 */
package app.wallet2

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat3.SendViewModel
import app.chat3.ContextViewModelFactory as SendViewModelFactory
import app.chat3.WalletAsset
import app.chat3.WalletUiState
import app.theme.accentColor
import app.theme.dialogColor
import app.theme.errorColor
import app.theme.positiveColor
import app.theme.secondaryTextColor
import app.theme.surfaceColor
import app.theme.textColor
import app.wallet3.Direction
import app.wallet3.KeyPairHolder
import app.wallet3.TxStatus
import app.wallet3.WalletTx
import app.wallet3.formatUnits as formatAmount
import com.bratenor.messenger.foss.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DateFormat
import java.util.Date

// Drawable per token icon key; tokens without one get a first-letter badge.
val tokenIcons = mapOf(
    "eth" to R.drawable.token_eth, "usdc" to R.drawable.token_usdc, "usdt" to R.drawable.token_usdt,
    "eurc" to R.drawable.token_eurc, "dai" to R.drawable.token_dai, "usdbc" to R.drawable.token_usdbc,
    "weth" to R.drawable.token_weth, "cbbtc" to R.drawable.token_cbbtc, "cbeth" to R.drawable.token_cbeth,
    "wsteth" to R.drawable.token_wsteth, "aero" to R.drawable.token_aero,
)

@Composable
fun TokenIcon(token: KeyPairHolder) {
    // The drawable is found only when iconKey is non-null and matches a key in tokenIcons; a null
    // key or an unknown key falls through to the letter badge.
    val resId = token.iconKey?.let { tokenIcons[it] }
    if (resId != null) {
        Image(
            painter = painterResource(resId),
            contentDescription = token.symbol,
            modifier = Modifier.size(36.dp).clip(CircleShape)
        )
    } else {
        Box(
            Modifier.size(36.dp).background(surfaceColor(), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // take(1) on an empty symbol yields an empty string, so such a token gets a blank
            // circle.
            val ch = token.symbol.take(1).uppercase()
            Text(ch, color = accentColor(), fontWeight = FontWeight.SemiBold)
        }
    }
}

/**
 * The three optional callbacks are not used here; they are passed on unchanged to
 * account.WalletScreen together with the collected state, context, clipboard and scaffold padding.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WalletScreen(
    onBack: () -> Unit,
    onPrimaryAction: (() -> Unit)? = null,
    onSecondaryAction: (() -> Unit)? = null,
    onTertiaryAction: (() -> Unit)? = null,
) {
    val ctx = LocalContext.current
    // viewModel() returns the instance already held by the current ViewModelStoreOwner, so the
    // factory only runs on first creation and the state survives recomposition.
    val wallet: SendViewModel = viewModel(factory = SendViewModelFactory(ctx))
    // The State object itself is passed on rather than its value, so whoever reads it (for example
    // through getState) is the one that recomposes on new emissions.
    val state = wallet.state.collectAsState()
    val clipboard = LocalClipboardManager.current
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
                },
                actions = {
                    IconButton(onClick = { wallet.refresh() }) { Icon(Icons.Filled.Refresh, null) }
                }
            )
        },
        containerColor = surfaceColor(),
        content = { padding ->
            account.WalletScreen(wallet, onPrimaryAction, onSecondaryAction, onTertiaryAction, state, ctx, clipboard, padding)
        }
    )
}

/** The wallet screen's body: the address, assets and history, and the dialogs its state opens. */
@Composable
fun WalletContent(wallet: SendViewModel, st: WalletUiState) {
    val ctx = LocalContext.current
    val clipboard = LocalClipboardManager.current
    LazyColumn(Modifier.fillMaxSize()) {
        // The address row is emitted only when the state has an address; tapping it copies the
        // address and echoes it in a short toast.
        st.address?.let { address ->
            item {
                TextButton(onClick = {
                    clipboard.setText(AnnotatedString(address))
                    Toast.makeText(ctx, address, Toast.LENGTH_SHORT).show()
                }) { Text(address, color = secondaryTextColor()) }
            }
        }
        // Tapping an asset row calls startSend for that asset.
        items(st.assets) { asset -> AccountCard(asset) { wallet.startSend(asset) } }
        // Each transaction row gets the whole names map so it can replace addresses with saved
        // names.
        items(st.transactions) { tx -> TransactionItem(tx, st.names) { wallet.openTx(tx) } }
    }
    // The dialogs are composed after the list and stay up while their state fields are set, so
    // closing them depends on the view model clearing confirming, revealed or sheetOpen.
    if (st.confirming) SendConfirmDialog(wallet, st)
    st.revealed?.let { CopyTextDialog(it) { wallet.hideRevealed() } }
    // The send sheet is composed only while sheetOpen is true.
    if (st.sheetOpen) SendComposeWrapper(1, wallet, st).content()
}

@Composable
fun SendConfirmDialog(wallet: SendViewModel, st: WalletUiState) {
    // Tapping outside or pressing back does nothing while a send is in flight; otherwise it asks
    // the view model to drop the confirmation. Confirm passes the state snapshot this dialog was
    // composed with.
    AlertDialog(
        onDismissRequest = { if (!st.sending) wallet.dismissConfirm() },
        confirmButton = {
            TextButton(onClick = { wallet.confirmSend(st) }) { Text(stringResource(android.R.string.ok)) }
        },
        dismissButton = {
            TextButton(onClick = { wallet.dismissConfirm() }) { Text(stringResource(android.R.string.cancel)) }
        },
        title = { Text(stringResource(R.string.wallet_confirm_title)) },
        text = { Text(wallet.confirmText(st)) },
        containerColor = dialogColor(),
    )
}

@Composable
fun AccountCard(asset: WalletAsset, onClick: () -> Unit) {
    // The middle column takes all the width left over, so the amount column on the right stays
    // fully visible and long names give way first.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        TokenIcon(asset.token)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(asset.token.symbol, color = textColor(), fontWeight = FontWeight.Medium)
            Text(asset.token.name, color = secondaryTextColor(), style = MaterialTheme.typography.bodySmall)
        }
        Column(horizontalAlignment = Alignment.End) {
            // The amount is formatted from raw on-chain units and the token's decimals, with 6 as
            // the last argument.
            Text(formatAmount(asset.units, asset.token.decimals, 6), color = textColor())
            asset.usd?.let {
                // Positive amounts below a cent show as "<$0.01" rather than "$0.00".
                val usdText = if (it.signum() > 0 && it < BigDecimal("0.01")) "<\$0.01"
                              else "$" + it.setScale(2, RoundingMode.DOWN).toPlainString()
                Text(usdText, color = secondaryTextColor(), style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
fun CopyTextDialog(text: String, onDismiss: () -> Unit) {
    val clipboard = LocalClipboardManager.current
    // Copy writes the text to the clipboard and then dismisses; cancel and outside taps only
    // dismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                clipboard.setText(AnnotatedString(text))
                onDismiss()
            }) { Text(stringResource(android.R.string.copy)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
        },
        title = { Text(stringResource(R.string.wallet_copy_title)) },
        text = { Text(text) },
        containerColor = dialogColor(),
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SendSheet(wallet: SendViewModel, st: WalletUiState) {
    // The request, fee and amount are recomputed from the state on every recomposition, and send
    // receives the values captured by the latest one.
    val request = wallet.sendRequest(st)
    val fee = wallet.estimateFee(st)
    val amount = st.toUnits(st.amount)
    // The local flag disables the button after the first tap so send is not called twice. It is
    // remembered only while the sheet stays in composition, so reopening the sheet enables the
    // button again.
    val confirming = remember { mutableStateOf(false) }
    ModalBottomSheet(
        onDismissRequest = { wallet.closeSheet() },
        containerColor = surfaceColor(),
    ) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp)) {
            Text(st.amount, color = textColor())
            // The fee is shown with its plain toString form, not with the token formatting used
            // for amounts.
            Text(fee.toString(), color = secondaryTextColor())
            Button(
                onClick = {
                    confirming.value = true
                    wallet.send(st, request, amount, fee)
                },
                enabled = !confirming.value,
                modifier = Modifier.fillMaxWidth()
            ) { Text(stringResource(android.R.string.ok)) }
        }
    }
}

@Composable
fun TransactionItem(tx: WalletTx, names: Map<String, String>, onClick: () -> Unit) {
    // Names are looked up by lower-cased counterparty; unnamed ones show the first 6 and last 4
    // characters, e.g. "0xAbCdEf…9876" becomes "0xAbCd…9876". Counterparties shorter than 10 characters
    // repeat overlapping characters.
    val counterparty = names[tx.counterparty.lowercase()] ?: (tx.counterparty.take(6) + "\u2026" + tx.counterparty.takeLast(4))
    // Self transfers use a title with no counterparty, so the computed name goes unused for them.
    val title = when (tx.direction) {
        Direction.IN -> stringResource(R.string.wallet_tx_in, counterparty)
        Direction.OUT -> stringResource(R.string.wallet_tx_out, counterparty)
        Direction.SELF -> stringResource(R.string.wallet_tx_self)
    }
    // Outgoing amounts use the Unicode minus sign, and self transfers get no sign at all.
    val sign = when (tx.direction) { Direction.IN -> "+"; Direction.OUT -> "\u2212"; else -> "" }
    // The date text uses the device default locale, with a medium date and a short time. It is
    // rebuilt only when timeMs changes, not on every recomposition.
    val date = remember(tx.timeMs) {
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(tx.timeMs))
    }
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        TokenIcon(tx.token)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = textColor(), style = MaterialTheme.typography.bodyMedium)
            // A failed transaction gets a middle-dot suffix after its date, and the whole line
            // turns the error color.
            val failed = tx.status == TxStatus.FAILED
            val suffix = if (failed) " \u00b7 " + stringResource(R.string.wallet_tx_failed) else ""
            // Status lives here, not dimmed on the amount.
            Text(
                date + suffix,
                color = if (failed) errorColor() else secondaryTextColor(),
                style = MaterialTheme.typography.bodySmall
            )
        }
        Text(
            sign + formatAmount(tx.amount, tx.token.decimals, 6) + " " + tx.token.symbol,
            color = if (tx.direction == Direction.IN) positiveColor() else textColor(),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Reading value inside a composable subscribes that composable, so it recomposes whenever the
 * state changes.
 */
fun State<WalletUiState>.getState(): WalletUiState = value
