/*
 * Builds the guardian setup screen's body, top bar, clear action and fixed composable lambdas.
 * GuardianSetupForm hands the caller's address list, recovery state, view model, error slot,
 * threshold and timelock text and five error messages to GuardianScreen. It then invokes the
 * returned content right away with the scaffold padding and the current composer. The view model
 * is reached in two ways: directly by GuardianScreen, and through ViewModelAction for the clear
 * button.
 */
package app.deadman

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.res.stringResource
import app.chat3.RecoveryUiState
import app.chat3.RecoveryViewModel
import app.compose.AppColors
import app.compose.invokeComposable
import app.core.BackTopBar
import com.bratenor.messenger.foss.R
import n2.b_2

// The pieces the guardian setup screen (app.core.guardianSetupScreen) puts around GuardianScreen.

/** The guardian form: GuardianScreen's content with [onClaim] on its "recover a lost account" button. */
@Composable
fun GuardianSetupForm(
    padding: PaddingValues, onClaim: () -> Unit, addresses: SnapshotStateList<String>, state: State<RecoveryUiState>,
    viewModel: RecoveryViewModel, error: MutableState<String?>, threshold: MutableState<String>, timelockDays: MutableState<String>,
    errAddOne: String, errInvalidAddr: String, errDuplicates: String, errThreshold: String, errTimelock: String,
) = GuardianScreen(onClaim, addresses, state, viewModel, error, threshold, timelockDays, errAddOne, errInvalidAddr,
    errDuplicates, errThreshold, errTimelock)(padding, currentComposer, 0)

/**
 * Top bar titled from guardian_title; the back arrow only calls onBack.
 */
@Composable
fun GuardianTopBar(onBack: () -> Unit) = BackTopBar(stringResource(R.string.guardian_title), onBack)

/** The clear button's action: removes this account's guardian set. */
class ViewModelAction(private val viewModel: RecoveryViewModel, arity: Int) : () -> Unit {
    // Each invocation calls clearGuardians on the view model it was built with.
    override fun invoke() = viewModel.clearGuardians()
}

/** GuardianScreen's fixed button contents and field labels, under ComposableLambdasC's keys. */
object GuardianSingletons {
    /**
     * All six entries are built once, on first access to the object, and then shared. The button
     * labels are fixed English strings, while the field labels and the icon description come from
     * string resources.
     */
    val headerButtonContent = b_2(-344171014, buttonLabel("Recover a lost account"), false)
    val actionButtonContent = b_2(-1261374762, buttonLabel("Clear guardians"), false)
    val addButtonContent = b_2(1105603791, buttonLabel("Add guardian"), false)
    val removeIconContent = b_2(-509162971, removeIcon(), false)
    val firstFieldLabel = b_2(-166974226, fieldLabel(R.string.guardian_threshold_label), false)
    val secondFieldLabel = b_2(-787568233, fieldLabel(R.string.guardian_timelock_label), false)

    /**
     * The RowScope and changed-flags arguments are ignored; the Text is emitted through
     * invokeComposable on the given composer.
     */
    private fun buttonLabel(text: String) = { _: RowScope, composer: Composer, _: Int -> invokeComposable(composer) { Text(text) } }

    /**
     * No scope parameter here, unlike the button contents. The resource is resolved during
     * composition, so the label follows the current locale.
     */
    private fun fieldLabel(id: Int) = { composer: Composer, _: Int ->
        invokeComposable(composer) { Text(stringResource(id), color = AppColors.textSecondary()) }
    }

    /**
     * The close icon carries common_remove as its content description and uses the same secondary
     * tint as the labels.
     */
    private fun removeIcon() = { composer: Composer, _: Int ->
        invokeComposable(composer) { Icon(Icons.Filled.Close, stringResource(R.string.common_remove), tint = AppColors.textSecondary()) }
    }
}
