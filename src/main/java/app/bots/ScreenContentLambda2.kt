/*
 * Builds the Compose content for two screens from one holder object: a hardware-wallet pairing
 * screen and a PIN lock screen. Each constructor sets kind and stores its arguments in five
 * untyped slots. renderContent reads kind, casts the slots back to their types and draws the
 * matching layout. invoke is the entry point and takes the scaffold padding as an untyped scope.
 * The MutableState values are shared with the caller, so reading them here makes Compose redraw
 * when they change, and writing them from the PIN field updates the caller's state.
 */
package app.bots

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
import app.chat2.DeviceState
import app.chat2.ErrorState
import app.chat2.HardwareWalletRepository
import app.chat2.NoDevice
import app.chat2.PairedState
import app.chat2.UsbAttachedWaitingPermission
import app.chat2.UsbReady as ReadyState
import app.chat3.PreferencesViewModel
import app.wallet.Wallet as IdentityStore
import widgets.StatusText
import app.core.AppUtils2
import app.core.PinLock
import app.deadman.DuressPinCheck
import app.deadman.NoOpAction
import app.compose.AppColors
import app.chat3.BotUiState
import app.chat3.ChatListEntry
import androidx.compose.material.icons.filled.Lock

@Suppress("UNCHECKED_CAST")
class ScreenContentLambda2 {
    /**
     * Selects which layout renderContent draws; the constructors set 3 for the lock screen and 2
     * for the hardware-wallet screen.
     */
    @JvmField val kind: Int
    /**
     * These five slots hold constructor arguments without their types, and each kind gives them
     * its own meaning, so the reads in renderContent must use the same slot-to-argument mapping as
     * the constructor that filled them.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField val fifth: Any?

    constructor(
        pin: MutableState<String>,
        error: MutableState<String?>,
        context: Context,
        onUnlocked: () -> Unit,
        biometricAvailable: MutableState<Boolean>
    ) {
        kind = 3
        first = pin
        second = error
        third = context
        fourth = onUnlocked
        fifth = biometricAvailable
    }

    /**
     * Slot order here differs from the argument order: isPairing goes to first, errorMessage to
     * second, viewModel to third, deviceState to fourth and deviceSummary to fifth, which matches
     * the reads in the kind 2 branch.
     */
    constructor(
        viewModel: PreferencesViewModel,
        deviceSummary: MutableState<String?>,
        deviceState: MutableState<DeviceState>,
        isPairing: MutableState<Boolean>,
        errorMessage: MutableState<String?>
    ) {
        kind = 2
        third = viewModel
        fifth = deviceSummary
        fourth = deviceState
        first = isPairing
        second = errorMessage
    }

    /**
     * Draws the layout for kind inside the padding given by the enclosing scaffold.
     */
    @Composable
    fun renderContent(padding: PaddingValues) {
        // Any kind other than 2 falls through to the lock screen branch.
        when (kind) {
            2 -> {
                // The MutableState casts are unchecked because generic type arguments are erased
                // at runtime, so only the class is verified; a slot mix-up between two states
                // would surface later, where a value is used.
                val viewModel = third as PreferencesViewModel
                val deviceSummary = fifth as MutableState<String?>
                val deviceState = fourth as MutableState<DeviceState>
                val isPairing = first as MutableState<Boolean>
                val errorMessage = second as MutableState<String?>
                // Scaffold padding is applied before the 20dp side margin, and the column scrolls
                // so the longer paired layout, with its address and two extra controls, stays
                // reachable on short screens.
                Column(
                    Modifier.fillMaxSize()
                        .padding(padding)
                        .padding(horizontal = 20.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    Text(
                        stringResource(R.string.hwallet_description),
                        color = AppColors.textSecondary(),
                        style = MaterialTheme.typography.bodySmall
                    )
                    Spacer(Modifier.height(20.dp))
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        colors = CardDefaults.cardColors(containerColor = AppColors.surface())
                    ) {
                        // A null summary leaves the card in place and shows it empty.
                        Text(deviceSummary.value.orEmpty(), modifier = Modifier.padding(16.dp), color = AppColors.textPrimary())
                    }
                    Spacer(Modifier.height(16.dp))
                    Text(
                        stringResource(R.string.hwallet_device_status),
                        color = AppColors.textPrimary(),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(Modifier.height(8.dp))
                    // Reading value once here subscribes this content to deviceState, so a state
                    // change redraws the status section; a state that matches none of the branches
                    // shows no status line.
                    val value = deviceState.value
                    // NoDevice is compared as a single instance while the other states are matched
                    // by type, which also lets the PairedState and ErrorState branches use their
                    // smart-cast fields.
                    if (value == NoDevice.INSTANCE) {
                        StatusText(stringResource(R.string.hwallet_status_no_device), AppColors.textSecondary())
                    } else if (value is UsbAttachedWaitingPermission) {
                        StatusText(stringResource(R.string.hwallet_status_wait_perm), AppColors.warning())
                    } else if (value is ReadyState) {
                        StatusText(stringResource(R.string.hwallet_status_ready), AppColors.highlight())
                        Spacer(Modifier.height(14.dp))
                        // While isPairing is true the button is disabled and its label switches to
                        // the pairing text, so taps during pairing do not call pairHardwareWallet
                        // again.
                        Button(
                            onClick = { viewModel.pairHardwareWallet() },
                            modifier = Modifier.fillMaxWidth().height(52.dp),
                            enabled = !isPairing.value,
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent())
                        ) {
                            Text(stringResource(if (isPairing.value) R.string.hwallet_pairing else R.string.hwallet_pair))
                        }
                    } else if (value is PairedState) {
                        StatusText(stringResource(R.string.hwallet_paired), AppColors.success())
                        Spacer(Modifier.height(12.dp))
                        Text(
                            stringResource(R.string.hwallet_ledger_address),
                            color = AppColors.textSecondary(),
                            style = MaterialTheme.typography.labelSmall
                        )
                        Text(
                            value.address,
                            color = AppColors.textPrimary(),
                            fontSize = 12.sp,
                            fontFamily = FontFamily.Monospace
                        )
                        Spacer(Modifier.height(8.dp))
                        // Whether the address bound to the paired device is this install's identity
                        val ctx = viewModel.context
                        // This reads the repository's event value rather than the deviceState
                        // shown above; matches stays false when that value is not PairedState,
                        // when its address is null, or when IdentityStore has no wallet.
                        val pairing = HardwareWalletRepository.events.value as? PairedState
                        val matches = if (pairing != null) {
                            val boundAddress = pairing.address
                            if (boundAddress != null) {
                                if (!IdentityStore.hasWallet(ctx)) {
                                    false
                                } else {
                                    // The comparison ignores case, so 0xAbC1 and 0xabc1 count as a
                                    // match.
                                    boundAddress.equals(IdentityStore.getAddress(ctx), ignoreCase = true)
                                }
                            } else {
                                false
                            }
                        } else {
                            false
                        }
                        Text(
                            stringResource(if (matches) R.string.hwallet_matches else R.string.hwallet_mismatch),
                            color = if (matches) AppColors.success() else AppColors.warning(),
                            style = MaterialTheme.typography.bodySmall
                        )
                        Spacer(Modifier.height(16.dp))
                        // Unpairing goes through the view model; this layout changes only when
                        // deviceState takes a new value.
                        OutlinedButton(
                            onClick = { viewModel.unpairHardwareWallet() },
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(10.dp)
                        ) {
                            Text(stringResource(R.string.hwallet_unpair))
                        }
                    } else if (value is ErrorState) {
                        // The ErrorState message fills the placeholder in hwallet_state_error.
                        StatusText(stringResource(R.string.hwallet_state_error, value.message), AppColors.error())
                    }
                    // errorMessage is drawn below whichever state is active, so an error line can
                    // appear together with, for example, the paired layout.
                    val error = errorMessage.value
                    if (error != null) {
                        Spacer(Modifier.height(12.dp))
                        Text(
                            stringResource(R.string.hwallet_error_prefix, error),
                            color = AppColors.error(),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                    Spacer(Modifier.height(32.dp))
                }
            }
            else -> {
                val pin = first as MutableState<String>
                val error = second as MutableState<String?>
                val context = third as Context
                val onUnlocked = fourth as () -> Unit
                val biometricAvailable = fifth as MutableState<Boolean>
                // Content is centered both vertically and horizontally inside the padded area.
                Column(
                    Modifier.fillMaxSize().padding(padding),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        Modifier.size(80.dp)
                            .clip(CircleShape)
                            .background(AppColors.accent().copy(alpha = 0.18f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Filled.Lock, contentDescription = null, modifier = Modifier.size(36.dp), tint = AppColors.accent())
                    }
                    Spacer(Modifier.height(24.dp))
                    Text(
                        stringResource(R.string.applock_title),
                        color = AppColors.textPrimary(),
                        fontSize = 22.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        stringResource(R.string.applock_hint),
                        color = AppColors.textSecondary(),
                        fontSize = 13.sp
                    )
                    Spacer(Modifier.height(28.dp))
                    // Each edit stores the new text and clears error, which removes the red
                    // outline and the message below on the next recomposition; the field masks the
                    // digits and sets no length limit.
                    OutlinedTextField(
                        value = pin.value,
                        onValueChange = {
                            pin.value = it
                            error.value = null
                        },
                        modifier = Modifier.width(220.dp),
                        isError = error.value != null,
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        singleLine = true,
                        shape = RoundedCornerShape(14.dp)
                    )
                    val message = error.value
                    if (message != null) {
                        Spacer(Modifier.height(8.dp))
                        Text(message, color = AppColors.error(), fontSize = 12.sp)
                    }
                    Spacer(Modifier.height(20.dp))
                    // The button is enabled from four characters on: 123 leaves it disabled and
                    // 1234 enables it. It passes the same error state object to DuressPinCheck,
                    // typed as non-null.
                    Button(
                        // The main PIN unlocks, a duress PIN wipes the app's data; any other is wrong.
                        onClick = DuressPinCheck(context, onUnlocked, pin, error as MutableState<String>, 0),
                        modifier = Modifier.width(220.dp).height(48.dp),
                        enabled = pin.value.length >= 4,
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = AppColors.accent(),
                            contentColor = AppColors.onAccent()
                        )
                    ) {
                        Text(stringResource(R.string.applock_unlock))
                    }
                    // The fingerprint button is shown only while biometricAvailable is true. It
                    // hands the same onUnlocked callback to AppUtils2.authenticateBiometric, with
                    // NoOpAction as the third argument.
                    if (biometricAvailable.value) {
                        Spacer(Modifier.height(16.dp))
                        IconButton(
                            onClick = { AppUtils2.authenticateBiometric(context, onUnlocked, NoOpAction) },
                            modifier = Modifier.size(56.dp)
                                .clip(CircleShape)
                                .background(AppColors.surface())
                        ) {
                            Icon(Icons.Filled.Fingerprint, contentDescription = null)
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun invoke(scope: Any) {
        // Kinds 0, 2 and 3 cast scope to PaddingValues, which throws ClassCastException if
        // anything else is passed; any other kind draws nothing. Kind 0 reaches the lock screen
        // branch of renderContent.
        when (kind) {
            0, 2, 3 -> renderContent(scope as PaddingValues)
        }
    }
}
