package app.core

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bratenor.messenger.foss.R
import app.deadman.GuardianSetupForm
import app.deadman.GuardianTopBar
import app.chat3.RecoveryViewModel as GuardianViewModel
import app.chat3.SessionViewModelFactory as GuardianViewModelFactory
import theme.backgroundColor

// The guardian setup screen (moved out of ComposeHelpers.kt, which compiles without it).

@Composable
public fun guardianSetupScreen(onBack: () -> Unit, onSaved: () -> Unit = {}) {
    val context = LocalContext.current
    // viewModel returns the existing instance for this owner, so the factory only matters on first
    // creation.
    val guardianViewModel: GuardianViewModel = viewModel(factory = GuardianViewModelFactory(context))
    val uiState = guardianViewModel.state.collectAsState()
    val addresses = remember { mutableStateListOf<String>() }
    val threshold = remember { mutableStateOf("2") }
    val timelock = remember { mutableStateOf("2") }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // Resolved during composition, because stringResource cannot be called from the form's
    // callbacks.
    val errAddOne = stringResource(R.string.guardian_err_add_one)
    val errInvalidAddr = stringResource(R.string.guardian_err_invalid_addr)
    val errDuplicates = stringResource(R.string.guardian_err_duplicates)
    val errThreshold = stringResource(R.string.guardian_err_threshold)
    val errTimelock = stringResource(R.string.guardian_err_timelock)
    // Whenever the stored guardian list changes, it replaces any unsaved edits in addresses.
    LaunchedEffect(uiState.value.guardians) {
        addresses.clear()
        addresses.addAll(uiState.value.guardians)
    }
    Scaffold(
        topBar = { GuardianTopBar(onBack) },
        containerColor = backgroundColor(),
    ) { padding ->
        GuardianSetupForm(
            padding,
            onSaved,
            addresses,
            uiState,
            guardianViewModel,
            errorMessage,
            threshold,
            timelock,
            errAddOne,
            errInvalidAddr,
            errDuplicates,
            errThreshold,
            errTimelock,
        )
    }
}
