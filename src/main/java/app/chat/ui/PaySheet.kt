package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.chat3.ChatViewModel2
import app.chat3.SendPaymentAction
import app.chat3.copy
import app.theme.ChatColors
import app.wallet3.Token
import app.wallet3.TokenRegistry
import com.bratenor.messenger.data.PaymentMessage
import com.bratenor.messenger.foss.R
import java.math.BigInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The chat menu's "Send payment" sheet over ChatUiState's pay fields: the token (ETH or USDC), the amount and an
 * optional note; its button runs SendPaymentAction, which sends the tokens to the peer and posts the payment message.
 */
@Composable
fun PaySheet(vm: ChatViewModel2) {
    val s = vm.chatState.collectAsState().value
    if (!s.showPaySheet) return
    val token = (TokenRegistry.tokens as List<Token>).first { it.symbol == s.payToken }
    val units = payUnits(s.payAmount, token.decimals)
    AlertDialog(
        onDismissRequest = { if (!s.payPending) vm.chatState.update { it.copy(showPaySheet = false, payError = null) } },
        title = { Text(stringResource(R.string.chat_pay_send_title)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    for (t in listOf("ETH", "USDC")) {
                        FilterChip(s.payToken == t, { vm.chatState.update { it.copy(payToken = t) } }, { Text(t) })
                    }
                }
                OutlinedTextField(
                    s.payAmount, { v -> vm.chatState.update { it.copy(payAmount = v) } },
                    label = { Text(stringResource(R.string.hint_amount) + ", " + s.payToken) }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                )
                OutlinedTextField(
                    s.payNote, { v -> vm.chatState.update { it.copy(payNote = v) } }, singleLine = true,
                    label = { Text(stringResource(R.string.chat_pay_note_label)) },
                    placeholder = { Text(stringResource(R.string.chat_pay_note_placeholder)) },
                )
                s.payError?.let { Text(it, color = ChatColors.danger()) }
                Text(stringResource(R.string.chat_payment_footer), color = ChatColors.textSecondary(), fontSize = 12.sp)
            }
        },
        confirmButton = {
            // Off while a payment is on its way and while the amount is not one the token can carry.
            TextButton(
                onClick = {
                    vm.chatState.update { it.copy(payPending = true, payError = null) }
                    vm.viewModelScope.launch(Dispatchers.IO) { SendPaymentAction(vm, token, units!!, s)() }
                },
                enabled = !s.payPending && units != null,
            ) {
                if (s.payPending) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                else Text(stringResource(R.string.chat_pay_sign_send))
            }
        },
        dismissButton = {
            TextButton(onClick = { vm.chatState.update { it.copy(showPaySheet = false, payError = null) } }, enabled = !s.payPending) {
                Text(stringResource(R.string.cancel))
            }
        },
    )
}

/** The amount in the token's smallest unit, by the wallet's send rules (digits with an optional fraction, above zero, no more places than the token has); null otherwise. */
private fun payUnits(amount: String, decimals: Int): BigInteger? {
    val text = amount.trim().replace(',', '.')
    if (!text.matches(Regex("[0-9]+(\\.[0-9]+)?"))) return null
    val value = text.toBigDecimal()
    return if (value.signum() > 0 && value.scale() <= decimals) value.movePointRight(decimals).toBigIntegerExact() else null
}

/** A payment message in the chat: its amount and token, and its note. */
@Composable
fun PaymentBubble(payment: PaymentMessage) {
    Text("💸 " + payment.formatAmount(), color = ChatColors.textPrimary(), fontSize = 16.sp)
    payment.note?.let { Text(it, color = ChatColors.textSecondary()) }
}
