package app.core

import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.deadman.RecoveryScreenContent2
import app.theme.screenBackgroundColor
import com.bratenor.messenger.foss.R

// The recovery PIN screen (moved out of AppUtils.kt, which compiles without it).

/** Recovery PIN screen. */
@Composable
fun RecoveryPinScreen(
    onBack: () -> Unit,
    onImport: () -> Unit = {},
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val clipboardManager = LocalClipboardManager.current

    val scrollState = rememberScrollState()
    // Held with remember, not rememberSaveable, so this state survives recomposition but not a
    // configuration change.
    val pinStates = remember { mutableIntStateOf(0) }

    val pin = remember { mutableStateOf("") }
    val confirmPin = remember { mutableStateOf<String?>(null) }
    val mnemonicPassphrase = remember { mutableStateOf("") }
    val pinPassphrase = remember { mutableStateOf<String?>(null) }
    val isImporting = remember { mutableStateOf(false) }

    val importMnemonic = remember { mutableStateOf("") }
    val importMnemonicPass = remember { mutableStateOf("") }
    val importPinPassphrase = remember { mutableStateOf<String?>(null) }
    val showImportConfirm = remember { mutableStateOf(false) }

    // Resolved here because stringResource only works during composition; the content's callbacks
    // and coroutines receive plain strings.
    val errPinMismatch = stringResource(R.string.recovery_pins_mismatch)
    val errPinShort = stringResource(R.string.recovery_pin_too_short)
    val errorPrefix = stringResource(R.string.common_error_prefix)

    Scaffold(
        topBar = {
            IconButton(onClick = onBack) {
                Icon(Icons.Filled.ArrowBack, contentDescription = null)
            }
        },
        containerColor = screenBackgroundColor()
    ) { padding ->
        RecoveryScreenContent2(
            scrollState,
            pinStates,
            pin,
            confirmPin,
            mnemonicPassphrase,
            isImporting,
            errPinMismatch,
            errPinShort,
            scope,
            context,
            pinPassphrase,
            clipboardManager,
            importMnemonic,
            importPinPassphrase,
            importMnemonicPass,
            showImportConfirm,
            onImport,
            errorPrefix
        )(padding)
    }
}
