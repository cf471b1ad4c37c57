/*
 * Draws the onboarding landing screen as one scrollable column: a header area with a gradient
 * fade, the title and tagline, then the wallet actions. What appears depends on the AuthUiState
 * passed in. With a wallet there is a login button, the address if known, and any error; without
 * one there is a create-wallet button. The restore button and the key note always show. Buttons
 * pass their clicks to WalletFlowAction or WalletFlowCallback with the view model and an integer
 * code.
 */
package app.onboarding

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.chat3.AuthUiState
import app.chat3.OnboardingViewModel
import app.ui.composables.PrimaryButton
import app.ui.composables.SecondaryButton
import app.ui.theme.errorColor
import com.bratenor.messenger.foss.R

/**
 * backgroundColor is a packed ARGB Long, turned into the Compose Color at the gradient's end so
 * that the header fades into that color.
 */
class OnboardingContent(
    private val backgroundColor: Long,
    private val state: AuthUiState,
    private val viewModel: OnboardingViewModel
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        val darkBg = Color(backgroundColor)

        // The whole column scrolls vertically, so on short screens the buttons below the 280 dp
        // header stay reachable.
        Column(modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()), horizontalAlignment = Alignment.CenterHorizontally) {
            Box(modifier = Modifier.fillMaxWidth().height(280.dp), contentAlignment = Alignment.Center) {
                // An empty platform View fills the header box, and the gradient box drawn after it
                // sits on top.
                AndroidView(factory = { context -> View(context) }, modifier = Modifier.fillMaxSize())
                // Fades the bottom of the header into the screen background
                Box(Modifier.matchParentSize().background(Brush.verticalGradient(0f to Color.Transparent, 0.78f to Color.Transparent, 1f to darkBg)))
            }
            Text(text = "NORA", color = Color(0xFFFFFFFF), fontSize = 40.sp, fontWeight = FontWeight.Bold, letterSpacing = 7.sp, modifier = Modifier.padding(top = 4.dp))
            Spacer(Modifier.height(10.dp))
            Text(stringResource(R.string.onboarding_tagline), textAlign = TextAlign.Center, color = Color(0xFFA4A4B0), style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(horizontal = 32.dp))
            Spacer(Modifier.height(28.dp))
            Column(Modifier.fillMaxWidth().padding(horizontal = 28.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // This block and the one below test hasWallet in opposite ways, so the login
                // section and the create button are never shown together.
                if (state.hasWallet) {
                    // While a login runs the button is disabled and shows its loading state with no
                    // text, so login cannot be started twice.
                    PrimaryButton(
                        text = if (state.isLoggedIn) "" else stringResource(R.string.onboarding_login_with_wallet),
                        onClick = WalletFlowAction(viewModel, 0),
                        enabled = !state.loading,
                        loading = state.loading
                    )

                    Spacer(Modifier.height(8.dp))
                    // The address line appears only when ethAddress is non-null, and it is set in
                    // monospace.
                    state.ethAddress?.let { Text(it, color = Color(0xFFA4A4B0), fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall) }
                    Spacer(Modifier.height(14.dp))

                    // Copying error to a local value lets the compiler treat it as non-null inside
                    // the if.
                    val msg = state.error
                    if (msg != null) {
                        Text(msg, color = errorColor(), textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall)
                        Spacer(Modifier.height(8.dp))
                        // The wipe-and-recreate button depends on the error text starting with
                        // this exact phrase, so if the wording that sets the error changes, the
                        // button stops showing.
                        if (msg.startsWith("На устройстве уже есть аккаунт")) {
                            SecondaryButton("Стереть и пересоздать", onClick = WalletFlowCallback(viewModel, 0))
                        }
                        Spacer(Modifier.height(14.dp))
                    }
                }
                // Create is offered only when there is no wallet, while the restore button below
                // is offered in both cases.
                if (!state.hasWallet) {
                    PrimaryButton(stringResource(R.string.onboarding_create_wallet), onClick = WalletFlowCallback(viewModel, 1))
                }
                Spacer(Modifier.height(12.dp))
                SecondaryButton(stringResource(R.string.onboarding_restore_from_mnemonic), onClick = WalletFlowCallback(viewModel, 2))
                Spacer(Modifier.height(20.dp))
                Text(stringResource(R.string.onboarding_keys_note), color = Color(0xFF6E6E78), textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall)
                Spacer(Modifier.height(24.dp))
            }
        }
    }
}
