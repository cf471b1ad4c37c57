/*
 * Renders the back control or top bar of the wallet screens by an integer kind. Kinds 0 and 2 give
 * a back arrow whose click goes to WalletFlowCallback with code 3. Kind 1 and any other value give
 * a top app bar titled for creating or restoring a wallet. That bar's navigation icon is built by
 * a new FooterContent of kind 0 or 2, so both bars reuse the same back arrow.
 */
package app.onboarding

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.chat3.OnboardingViewModel
import app.ui.theme.topBarColor
import com.bratenor.messenger.foss.R

class FooterContent(
    private val kind: Int,
    private val viewModel: OnboardingViewModel
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun renderFooter() {
        when (kind) {
            0 -> {
                IconButton(onClick = WalletFlowCallback(viewModel, 3)) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            }
            1 -> {
                // Building the navigation icon through a nested FooterContent gives the bar the
                // same back action as the standalone arrow.
                TopAppBar(
                    title = { Text(stringResource(R.string.onboarding_create_wallet)) },
                    navigationIcon = { FooterContent(0, viewModel).renderFooter() },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = topBarColor())
                )
            }
            2 -> {
                IconButton(onClick = WalletFlowCallback(viewModel, 3)) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
            }
            else -> {
                TopAppBar(
                    title = { Text(stringResource(R.string.onboarding_restore_from_mnemonic)) },
                    navigationIcon = { FooterContent(2, viewModel).renderFooter() },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = topBarColor())
                )
            }
        }
    }
}
