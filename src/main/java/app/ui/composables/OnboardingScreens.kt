/*
 * Composables for the onboarding flow: each screen draws from an AuthUiState it is handed and
 * sends user actions to the OnboardingViewModel through small handler objects chosen by an Int
 * (WalletFlowAction, WalletFlowCallback, InputChangeHandler, FooterContent). CreateWalletScreen
 * picks both its top bar and its body from state.step, and StepColumn gives every step the same
 * padded, scrolling column. ErrorText turns known error keys into messages. VerifyStep is the one
 * place here that writes viewModel.uiState directly instead of going through a handler.
 */
package app.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import app.chat3.AuthStep
import app.chat3.AuthUiState
import app.chat3.OnboardingViewModel
import app.chat3.copy
import app.chat3.submitInvite
import app.chat3.UsernameCheck
import com.bratenor.messenger.foss.R
import app.onboarding.FooterContent
import app.onboarding.InputChangeHandler
import app.onboarding.OnboardingButtonLambda
import app.onboarding.OnboardingContent
import app.onboarding.OnboardingTextLambda
import app.onboarding.WalletFlowAction
import app.onboarding.WalletFlowCallback

/** Background of the onboarding screens (ARGB); OnboardingContent fades its header into it. */
private const val ONBOARDING_BACKGROUND = 0xFF0E0E14L

/** The main action of an onboarding step; shows a spinner instead of the text while [loading]. */
@Composable
fun PrimaryButton(text: String, onClick: () -> Unit, enabled: Boolean = true, loading: Boolean = false) {
    // The fixed 52 dp height and 14 dp corners match SecondaryButton, so both kinds line up in a
    // step, and the height stays the same when the spinner replaces the text.
    Button(onClick = onClick, enabled = enabled, modifier = Modifier.fillMaxWidth().height(52.dp), shape = RoundedCornerShape(14.dp)) {
        // Loading alone does not disable the button; callers pass enabled = false themselves while
        // loading, as RestoreWalletScreen does with !state.loading.
        if (loading) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp) else Text(text)
    }
}

/** A secondary choice of an onboarding step. */
@Composable
fun SecondaryButton(text: String, onClick: () -> Unit) {
    OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth().height(52.dp), shape = RoundedCornerShape(14.dp)) {
        Text(text)
    }
}

/** The first onboarding screen: sign in with the stored wallet, create one, or restore one. */
@Composable
fun OnboardingScreen(viewModel: OnboardingViewModel, state: AuthUiState) {
    // The same constant colours the Scaffold and goes to OnboardingContent, so the header fade
    // ends in the real background; OnboardingContent returns a function that is then called with
    // the scaffold padding.
    Scaffold(containerColor = Color(ONBOARDING_BACKGROUND)) { padding ->
        OnboardingContent(ONBOARDING_BACKGROUND, state, viewModel)(padding)
    }
}

/** Creating a wallet: back up the words, check some of them, then choose a username and register. */
@Composable
fun CreateWalletScreen(viewModel: OnboardingViewModel, state: AuthUiState) {
    // Top bar and body switch on the same state.step, so they always change together;
    // VerifyMnemonic and ChooseUsername get their own bars, and every other step gets the
    // FooterContent bar built with 1.
    Scaffold(topBar = {
        when (state.step) {
            // These lambda objects are composables called directly with the current composer and
            // change flags 0.
            AuthStep.VerifyMnemonic -> OnboardingTextLambda.verifyTopBar(currentComposer, 0)
            AuthStep.ChooseUsername -> OnboardingTextLambda.usernameTopBar(currentComposer, 0)
            else -> FooterContent(1, viewModel).renderFooter()
        }
    }) { padding ->
        StepColumn(padding) {
            // Any step other than the two named ones shows BackupStep, so the flow opens on the
            // words to write down.
            when (state.step) {
                AuthStep.VerifyMnemonic -> VerifyStep(viewModel, state)
                AuthStep.ChooseUsername -> UsernameStep(viewModel, state)
                else -> BackupStep(viewModel, state)
            }
        }
    }
}

/** Restoring a wallet from its recovery words. */
@Composable
fun RestoreWalletScreen(viewModel: OnboardingViewModel, state: AuthUiState) {
    // Same top-bar pattern as CreateWalletScreen, with FooterContent built with 3.
    Scaffold(topBar = { FooterContent(3, viewModel).renderFooter() }) { padding ->
        StepColumn(padding) {
            OnboardingTextLambda.importTitle(currentComposer, 0)
            OnboardingTextLambda.importHint(currentComposer, 0)
            // Three lines at least, since the input is a whole phrase of words; each change goes
            // to the InputChangeHandler built with 2.
            OutlinedTextField(
                value = state.importInput,
                onValueChange = InputChangeHandler(2, viewModel)::onInputChanged,
                modifier = Modifier.fillMaxWidth(),
                minLines = 3,
            )
            ErrorText(state.error)
            // Enabled only when not loading and the input has a non-blank character; an empty or
            // whitespace-only input keeps it disabled.
            PrimaryButton(
                text = stringResource(R.string.recovery_restore_wallet),
                onClick = WalletFlowAction(viewModel, 2),
                enabled = !state.loading && state.importInput.isNotBlank(),
                loading = state.loading,
            )
        }
    }
}

/**
 * Puts the scaffold padding first, then 24 dp each side, then vertical scrolling, so the scrolled
 * content never slides under the top bar.
 */
@Composable
private fun StepColumn(padding: PaddingValues, content: @Composable () -> Unit) {
    Column(
        Modifier.fillMaxSize().padding(padding).padding(horizontal = 24.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // With 12 dp spacing after it, this 8 dp spacer puts the first real item 20 dp below the
        // top padding.
        Spacer(Modifier.height(8.dp))
        content()
    }
}

/** Shows [error]; the known error keys are shown as their messages, anything else as it is. */
@Composable
private fun ErrorText(error: String?) {
    // A null error draws nothing, so the column gets no empty gap for it.
    if (error == null) return
    // Only these three keys are translated; any other string, such as a message from the view
    // model, is shown word for word.
    val message = when (error) {
        "invite_code_required" -> stringResource(R.string.onboarding_invite_code_required)
        "invite_invalid" -> stringResource(R.string.onboarding_invite_code_invalid)
        "invite_mode_hint" -> stringResource(R.string.onboarding_invite_mode_hint)
        else -> error
    }
    Text(message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
}

/**
 * Shows the words to back up, a copy action and the confirm step; state.mnemonic is read as one
 * space-separated string.
 */
@Composable
private fun BackupStep(viewModel: OnboardingViewModel, state: AuthUiState) {
    val clipboard = LocalClipboardManager.current
    OnboardingTextLambda.backupTitle(currentComposer, 0)
    // Splits on single spaces and numbers from 1, so "alpha beta" shows "1. alpha" and "2. beta".
    state.mnemonic.split(" ").forEachIndexed { index, word ->
        Text("${index + 1}. $word", fontFamily = FontFamily.Monospace)
    }
    // Copies the whole phrase as one string, the same text that was split above.
    TextButton(onClick = { clipboard.setText(AnnotatedString(state.mnemonic)) }) {
        OnboardingButtonLambda.copyTempButton(this, currentComposer, 0)
    }
    // The confirm button's action is WalletFlowCallback built with 5.
    Button(onClick = WalletFlowCallback(viewModel, 5), modifier = Modifier.fillMaxWidth()) {
        OnboardingButtonLambda.confirmWrittenButton(this, currentComposer, 0)
    }
}

@Composable
private fun VerifyStep(viewModel: OnboardingViewModel, state: AuthUiState) {
    OnboardingTextLambda.verifyTitle(currentComposer, 0)
    // Only the positions listed in verifyIndices get a field; the index goes into the label as it
    // is.
    for (index in state.verifyIndices) {
        // Each edit is trimmed and lowercased before it is stored under its index, so " Apple " is
        // kept as "apple"; the error is cleared on the same write. A missing entry shows as an
        // empty field.
        OutlinedTextField(
            value = state.verifyInputs[index] ?: "",
            onValueChange = { text ->
                val flow = viewModel.uiState
                flow.value = flow.value.copy(verifyInputs = flow.value.verifyInputs + (index to text.trim().lowercase()), error = null)
            },
            label = { Text(stringResource(R.string.onboarding_verify_word_label, index)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
    }
    ErrorText(state.error)
    // Continue and skip use WalletFlowCallback built with 6 and 7.
    Button(onClick = WalletFlowCallback(viewModel, 6), modifier = Modifier.fillMaxWidth()) {
        OnboardingButtonLambda.continueButton(this, currentComposer, 0)
    }
    TextButton(onClick = WalletFlowCallback(viewModel, 7)) { OnboardingButtonLambda.skipVerifyButton(this, currentComposer, 0) }
}

/**
 * LaunchedEffect keyed on Unit runs submitInvite once each time this step enters the composition,
 * not on every recomposition.
 */
@Composable
private fun UsernameStep(viewModel: OnboardingViewModel, state: AuthUiState) {
    // The node says whether sign-up needs an invite code.
    LaunchedEffect(Unit) { viewModel.submitInvite() }
    OnboardingTextLambda.usernameTitle(currentComposer, 0)
    // The field turns red only for Taken and Invalid; the text under it comes from
    // UsernameCheckText.
    OutlinedTextField(
        value = state.username,
        onValueChange = InputChangeHandler(0, viewModel)::onInputChanged,
        label = { OnboardingTextLambda.usernameLabel(currentComposer, 0) },
        singleLine = true,
        isError = state.usernameCheck == UsernameCheck.Taken || state.usernameCheck == UsernameCheck.Invalid,
        supportingText = { UsernameCheckText(state.usernameCheck) },
        modifier = Modifier.fillMaxWidth(),
    )
    // The invite field and its note appear only once state.inviteRequired is true, which the call
    // to submitInvite above can change.
    if (state.inviteRequired) {
        Text(stringResource(R.string.onboarding_invite_mode_active), style = MaterialTheme.typography.bodySmall)
        OutlinedTextField(
            value = state.inviteCode,
            onValueChange = InputChangeHandler(1, viewModel)::onInputChanged,
            label = { OnboardingTextLambda.inviteCodeLabel(currentComposer, 0) },
            placeholder = { OnboardingTextLambda.inviteCodePlaceholder(currentComposer, 0) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
    }
    ErrorText(state.error)
    // Only Taken and Invalid block the button; while the check is still running it stays enabled.
    Button(
        onClick = WalletFlowAction(viewModel, 1),
        enabled = !state.loading && state.usernameCheck != UsernameCheck.Taken && state.usernameCheck != UsernameCheck.Invalid,
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The spinner replaces the label while loading, and the button is disabled then through
        // the rule above.
        if (state.loading) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
        else OnboardingButtonLambda.continueButton(this, currentComposer, 0)
    }
}

/** Where the username check stands: a spinner while it runs, its result as a message, nothing before it or when it failed. */
@Composable
private fun UsernameCheckText(check: UsernameCheck) {
    // Any other state, such as before a check or after a failed one, draws nothing.
    when (check) {
        UsernameCheck.Checking -> CircularProgressIndicator(Modifier.size(14.dp), strokeWidth = 2.dp)
        UsernameCheck.Available -> Text(stringResource(R.string.onboarding_username_available))
        UsernameCheck.Taken -> Text(stringResource(R.string.onboarding_username_taken))
        UsernameCheck.Invalid -> Text(stringResource(R.string.onboarding_username_invalid))
        else -> {}
    }
}
