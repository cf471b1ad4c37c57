package app.core

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.bratenor.messenger.NoraApp
import app.compose.AppColors
import pairing.PairingManager
import kotlinx.coroutines.launch

// The device-pairing joiner screen (moved out of ChatScreens.kt, which compiles without it).

@Composable
fun ContactPickerScreen(onBack: () -> Unit, onDone: () -> Unit) {
    val ctx = LocalContext.current
    val app = remember { ctx.applicationContext as NoraApp }
    val pairing = remember { PairingManager(ctx, app.chatRepository) }
    val state by pairing.state.collectAsState()
    val scope = rememberCoroutineScope()
    // Pairing starts only after the camera permission is granted; a denial leaves the screen.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) scope.launch { pairing.start() } else onBack()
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
