package app.core

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalContext
import com.bratenor.messenger.NoraApp
import app.compose.AppColors
import app.pairing.PairScreenContent
import app.pairing.SendPayloadCoroutine
import app.pairing.WalletScreenLambda
import pairing.PairState
import scan.ScanQrContract
import pairing.PairingManager
import kotlinx.coroutines.launch

// The device-pairing joiner screen (moved out of ChatScreens.kt, which compiles without it).

@Composable
fun ContactPickerScreen(onBack: () -> Unit, onDone: () -> Unit) {
    val ctx = LocalContext.current
    val app = remember { ctx.applicationContext as NoraApp }
    val pairing = remember { PairingManager(ctx, app.wsManager) }
    val state by pairing.state.collectAsState()
    val scope = rememberCoroutineScope()
    // The host's QR holds the pairing secret in hex (PairingScreens.showHostPairingQr); a cancelled
    // scan leaves the screen, a code that is no pairing secret fails the pairing.
    val scanner = rememberLauncherForActivityResult(ScanQrContract()) { hex ->
        if (hex == null) onBack() else scope.launch {
            try { SendPayloadCoroutine(pairing, decodeHexSafely(hex))(this) } catch (e: IllegalArgumentException) { pairing.fail(e.message.orEmpty()) }
        }
    }
    // Pairing starts only after the camera permission is granted; a denial leaves the screen.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) scanner.launch(Unit) else onBack()
    }
    LaunchedEffect(Unit) { permissionLauncher.launch(Manifest.permission.CAMERA) }

    // Keyed on state so every new state is checked and onDone runs once pairing completes.
    LaunchedEffect(state) {
        if (state.isComplete) onDone()
    }

    Scaffold(
        topBar = { PairingTopBar(onBack) },
        containerColor = AppColors.backgroundColor(),
    ) { padding ->
        PairingContent(state, padding)
    }
}

/** The joining side's top bar: its title and a back button. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PairingTopBar(onBack: () -> Unit) {
    TopAppBar(
        title = { PairScreenContent.joinerTitle.draw() },
        navigationIcon = { IconButton(onClick = onBack) { PairScreenContent.joinerBackIcon.draw() } },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.backgroundColor()),
    )
}

/** The joining side's content for the pairing state: WalletScreenLambda's joiner kind (id 1). */
@Composable
fun PairingContent(state: PairState, padding: PaddingValues) {
    WalletScreenLambda(rememberUpdatedState(state), 1)(padding, currentComposer, 0)
}
